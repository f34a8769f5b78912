/*
 * Declares the wait-dialog contract: show a progress dialog with a default, string or resource-id
 * message, and hide it again.
 */
package com.talbelix.disaster.mobile.province.register;

import android.app.ProgressDialog;

public interface DialogControl {
	public abstract void hideWaitDialog();

	public abstract ProgressDialog showWaitDialog();

	public abstract ProgressDialog showWaitDialog(String message);

	public abstract ProgressDialog showWaitDialog(int message);

}
