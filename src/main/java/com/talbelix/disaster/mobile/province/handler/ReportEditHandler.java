package com.talbelix.disaster.mobile.province.handler;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;

public class ReportEditHandler {

	private static Report mReport;
	
	public static int REPORT_ACTION_TYPE = 306;
	public static int CURRENT_REPORT_STAGE = 301;
	
	public static Report getReport(){
		return mReport;
	}
	/**
	 * Clears the report together with both shared PhotoListAdapter photo lists.
	 */
	public static void clearReport(){
		mReport = null;
		PhotoListAdapter.mSelectedImage.clear();
		PhotoListAdapter.mPhotoItems.clear();
	}
}
