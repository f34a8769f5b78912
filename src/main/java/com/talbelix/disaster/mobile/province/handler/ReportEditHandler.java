/*
 * Holds the report under edit and two public static flags for the edit action type and report
 * stage, shared through static state.
 */
package com.talbelix.disaster.mobile.province.handler;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;
import com.talbelix.disaster.mobile.province.constant.Constants;

public class ReportEditHandler {

	private static Report mReport;
	
	public static int REPORT_ACTION_TYPE = Constants.ReportEditConstant.ACTION_TYPE_UPDATE_CONTINUE;
	public static int CURRENT_REPORT_STAGE = Constants.ReportEditConstant.INITIAL_REPORT;
	
	public static Report getReport(){
		return mReport;
	}
	/**
	 * Also empties the photo adapter's static selected-image and photo-item lists.
	 */
	public static void clearReport(){
		mReport = null;
		PhotoListAdapter.mSelectedImage.clear();
		PhotoListAdapter.mPhotoItems.clear();
	}
}
