/*
 * Fills each row of the record list layout from a ReportedRecord at that position. Each row shows
 * a row number, the disaster kind and time, the report stage, the report time and a coloured
 * status. getViewHandler reads the fields directly, and two helpers build the stage and status
 * texts.
 */
package com.talbelix.disaster.mobile.province.bulletin.record.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;
import com.talbelix.disaster.mobile.province.constant.Constants;

import java.util.List;

public class RecordListAdapter extends AbListAdapter {

	public RecordListAdapter(Context context, List<?> resultSets,
			OnClickButtonListener listener) {
		super(context, resultSets, listener);
	}

	@Override
	public int getAdapterLayoutId() {
		return R.layout.record_list_item_layout;
	}

	@Override
	protected View getViewHandler(int position, final View convertView,
			final ViewGroup parent) {
		// Every item in the result set must be a ReportedRecord, or this cast fails.
		ReportedRecord record = (ReportedRecord) getItem(position);
		// All ids are looked up in convertView, so it must already be inflated from the layout
		// returned by getAdapterLayoutId.
		TextView numTV = (TextView) convertView.findViewById(R.id.record_num_id);
		// Row numbers are 1-based, so position 0 is shown as "1".
		numTV.setText(String.valueOf(position + 1));
		TextView kindTV = (TextView) convertView.findViewById(R.id.record_kind_id);
		kindTV.setText(record.getDistKindName());
		TextView disTimeTV = (TextView) convertView.findViewById(R.id.record_dist_time_id);
		disTimeTV.setText(record.getDisasterTime());
		TextView typeTV = (TextView) convertView.findViewById(R.id.record_type_id);
		handleReportType(typeTV, record);
		TextView timeTV = (TextView) convertView.findViewById(R.id.record_time_id);
		timeTV.setText(record.getReportTime());
		TextView statusTV = (TextView) convertView.findViewById(R.id.record_status_id);
		handleReportStatus(statusTV, record);
		return convertView;
	}
	
	/**
	 * The stage is shown alone when the count is 0 or the stage is 初报. Otherwise the count is
	 * appended in brackets, so stage "S" with count 2 becomes "S[2]".
	 */
	void handleReportType(TextView typeTV, ReportedRecord record) {
		if (record.getReportCount() == 0 || "初报".equals(record.getReportStage())) {
			typeTV.setText(record.getReportStage());
		} else {
			typeTV.setText(record.getReportStage() + "[" + record.getReportCount() + "]");
		}
	}
	
	void handleReportStatus(TextView statusTV, ReportedRecord record) {
		// The status must not be null, because switching on an Integer unboxes it.
		Integer status = record.getReportStatus();
		// The text is the operation type message plus a line break and a result word. Success is
		// green, failure is red, and any other status value is yellow and marked unknown.
		switch (status) {
		case Constants.ACTION_SUCCESS:
			statusTV.setText(record.getOptType().getMsg() + "\n成功");
			statusTV.setTextColor(Color.GREEN);
			break;
		case Constants.ACTION_FAILURE:
			statusTV.setText(record.getOptType().getMsg() + "\n失败");
			statusTV.setTextColor(Color.RED);
			break;
		default:
			statusTV.setText(record.getOptType().getMsg() + "\n未知");
			statusTV.setTextColor(Color.YELLOW);
		}
	}
}
