package com.talbelix.disaster.mobile.province.handler;

import android.content.Context;
import android.content.Intent;

import com.talbelix.disaster.mobile.core.app.DisasterApp;
import com.talbelix.disaster.mobile.model.vo.PhotoInfo;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportPosition;
import com.talbelix.disaster.mobile.province.base.service.send.SendPhotoService;

import java.math.BigDecimal;

public class DisasterSendHandler {

	/**
	 * The photo goes to SendPhotoService as an intent extra. SendPhotoService reads it under
	 * the same key.
	 */
	public static void sendDisasterPhoto(Context context,PhotoInfo photoInfo){
		Intent mIntent = new Intent(context,SendPhotoService.class);
		mIntent.putExtra(SendPhotoService.DISASTER_PHOTO_INFO, photoInfo);
		context.startService(mIntent);
	}
	public static void handleReportPosition(Report report,DisasterApp mApp){
		// Current fix, then last known fix, then (0, 0)
		double[] d = mApp.obtainGpsOrNetworkLocation();
		if(d == null){
			 d = mApp.obtainGpsOrNetworkLastKnownLocation();
		}
		if(d == null){
			d = new double[]{0,0};
		}
		// A position of (0, 0) means neither a current nor a last known fix was available. The
		// third argument is always null here.
		report.setReportPosition(new ReportPosition(BigDecimal.valueOf(d[0]), BigDecimal.valueOf(d[1]), null));
	}
	
}
