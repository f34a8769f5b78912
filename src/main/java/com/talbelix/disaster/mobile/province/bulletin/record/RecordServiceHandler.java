/*
 * Shows a progress dialog, then reads the reported records from the local DAO on a new thread. The
 * resulting list goes back to the caller's handler as an ACTION_SUCCESS message.
 */
package com.talbelix.disaster.mobile.province.bulletin.record;

import android.app.Dialog;
import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.bulletin.AbBulletinServiceHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.ReportedRecordDao;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.List;

public class RecordServiceHandler extends AbBulletinServiceHandler {

	public static void onLoadRecordListHandler(final Context context, final AbSuperHandler<?> mHandler,
			final Dialog mDialog) {
		// The dialog text and visibility are set on the calling thread before the worker starts,
		// so the loading state is visible while the query runs.
		DialogUtil.updProgressDialog(mDialog, "正在加载报送记录列表...");
		DialogUtil.showDialog(mDialog, true, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<ReportedRecord> logs = new ReportedRecordDao(context)
						.getReportedRecords();
				// The list travels as the message object, and the message is always sent as
				// ACTION_SUCCESS, including when the list is empty.
				mHandler.sendMessage(mHandler.obtainMessage(Constants.ACTION_SUCCESS, logs));
			}
		}).start();
	}
}
