/*
 * Contract for recording a report action: it holds the current operation type and builds a
 * ReportedRecord from a report, an operation type and an integer status.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;

public interface IActionLogger { 
	public ReportedRecord.OptType getOptType();

	public void setOptType(ReportedRecord.OptType optType);
	public ReportedRecord getReportedRecord(Report report, ReportedRecord.OptType optType, int status);
}
