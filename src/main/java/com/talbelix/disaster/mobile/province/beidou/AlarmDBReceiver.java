/*
 * Starts DbUpdateService on every broadcast this receiver gets, whatever the intent's action or
 * extras.
 */
package com.talbelix.disaster.mobile.province.beidou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmDBReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context,DbUpdateService.class);
		context.startService(i);
	}

}
