/*
 * Builds one summary line for a Report by filling the report_stage_name format with the
 * disaster-kind name, start date, report stage and a zero-padded report count. The disaster and
 * its kind are dereferenced without null checks; only the stage and the count have fallbacks.
 */
package com.talbelix.disaster.mobile.province.utils;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.Disaster;
import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.betas.R;

import java.util.Locale;

public abstract class DisasterInfoUtil {

	public static String getDisasterInfo(Context context, Report report) {
		String sl = context.getString(R.string.report_stage_name);
		// Locale.CHINA fixes the formatting rules regardless of the device locale.
		return String.format(Locale.CHINA, sl, getDisasterName(report),
				getDisasterTime(report), getReportStage(report),
				getReportCount(report));
	}

	static String getDisasterName(Report report) {
		Disaster disaster = report.getDisaster();
		DisasterKind disasterKind = disaster.getDisasterKind();
		return disasterKind.getDisasterKindName();
	}

	static String getDisasterTime(Report report) {
		Disaster disaster = report.getDisaster();
		// Keeps the first ten characters of the start time; a string shorter than ten throws
		// StringIndexOutOfBoundsException.
		return disaster.getDisasterStartTime().substring(0, 10);
	}

	static String getReportStage(Report report) {
		// Fallback stage name used when the report has no action list or no stage.
		String ds = "初报";
		if (report.getActionList() != null
				&& report.getActionList().getReportStage() != null) {
			return report.getActionList().getReportStage().getReportStageName();
		}
		return ds;
	}

	static String getReportCount(Report report) {
		String reportCount = "";
		if (report.getReportCount() != null) {
			int count = report.getReportCount().intValue();
			if (count != 0) {
				// Pads to two digits: 7 becomes "07" and 12 stays "12"; a zero or null count
				// yields an empty string.
				reportCount = count >= 10 ? count + "" : "0" + count;
			}
		}
		return reportCount;
	}

}
