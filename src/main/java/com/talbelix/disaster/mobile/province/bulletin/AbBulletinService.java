/*
 * Base activity for bulletin screens that runs a save, update or report chain of service steps and
 * turns the outcome into UI feedback. Each of the three entry methods shows the shared progress
 * dialog, builds a step list from a subclass hook and passes it to ServiceProcessHandler with a
 * ServiceCallback. The callback posts the result code and message to mHandler, then stores an
 * operation record built from the current report and operation type. mHandler closes the dialog,
 * shows the message and either moves on through skipActivityHandler or finishes the activity.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.base.process.ServiceProcessHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.List;

public abstract class AbBulletinService extends SuperActivity 
										implements IBulletinService, IActionLogger{
	
	protected Dialog   mDialog;
	protected Report   mReport;
	
	/**
	 * Read only when a callback arrives, so subclasses should set it before starting a chain;
	 * until then records carry UNKNOWN.
	 */
	private ReportedRecord.OptType mOptType = ReportedRecord.OptType.UNKNOWN;
	
	/**
	 * 初始化服务处理句柄
	 */
	private AbSuperHandler<AbBulletinService> mHandler = new AbSuperHandler<AbBulletinService>(this) {
		@Override
		public void handleMessage(Message msg) {
			// The result code arrives as the what value and the text as obj, so only
			// ACTION_SUCCESS and ACTION_FAILURE codes trigger a UI reaction; any other code is
			// ignored and the dialog stays open.
			switch (msg.what) {
			 case Constants.ACTION_SUCCESS:
				 DialogUtil.closeDialog(mDialog);
				 ToastUtil.showToast(mReference.get(), (String) msg.obj);
				 skipActivityHandler();
				break;
			 case Constants.ACTION_FAILURE:
				 DialogUtil.closeDialog(mDialog);
				 ToastUtil.showToast(mReference.get(), (String) msg.obj);
				 mReference.get().finish();
				 break;
			}
		}
	};
	
	/**
	 * Called only after a successful chain, once the dialog is closed and the toast shown; the
	 * subclass decides where to go next.
	 */
	protected abstract void skipActivityHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is created here, so the save, update and report handlers must not run before
		// onCreate.
		mDialog= DialogUtil.getSimpleProgressDialog(this, "...");
	}
	@Override
	public Report getReport() {
		return mReport;
	}
	@Override
	public void setReport(Report report) {
		mReport = report;
	}
	@Override
	public AbSuperHandler<?> getHandler() {
		return mHandler;
	}
	/**
	 * 构建保存服务流逻辑
	 * @return
	 */
	protected List<IServiceProcess> buildSaveServiceProcess(){ return null; }
	/**
	 * 构建更新服务流逻辑
	 * @return
	 */
	protected List<IServiceProcess> buildUpdateServiceProcess(){return null;}
	
	/**
	 * 构建上报服务流逻辑
	 * @return
	 */
	protected List<IServiceProcess> buildReportedServiceProcess(){return null;}
	
	/**
	 * 保存快报Handler
	 */
	protected void saveBulletinHandler(){
		// The builder hooks return null unless a subclass overrides them, so each subclass must
		// supply the step list for every operation it triggers.
		DialogUtil.updProgressDialog(mDialog, "正在保存报表...");
		DialogUtil.showDialog(mDialog, true, false);
		
		AbServiceHandler.ICallbackListener<Object> listener = new ServiceCallback<Object>("报表保存");
		
		ServiceProcessHandler.onExecuteProcess(buildSaveServiceProcess(), listener);
	}
	
	/**
	 * 更新快报Handler
	 */
	protected void updateBulletinHandler(){
		DialogUtil.updProgressDialog(mDialog, "正在保存报表...");
		DialogUtil.showDialog(mDialog, true, false);
		
		AbServiceHandler.ICallbackListener<Object> listener = new ServiceCallback<Object>("报表保存");
		
		ServiceProcessHandler.onExecuteProcess(buildUpdateServiceProcess(), listener);
	}
	
	/**
	 * 上报业务Handler
	 */
	protected void reportedBulletinHandler(){
		DialogUtil.updProgressDialog(mDialog, "正在上报报表...");
		DialogUtil.showDialog(mDialog, true, false);
		
		AbServiceHandler.ICallbackListener<Object> listener = new ServiceCallback<Object>("报表上报");
		
		ServiceProcessHandler.onExecuteProcess(buildReportedServiceProcess(), listener);
	}
	/**
	 * @description 获取操作记录日志
	 * @param report
	 * @param optType
	 * @param serviceCode
	 * @return
	 */
	public ReportedRecord getReportedRecord(Report report, ReportedRecord.OptType optType, int serviceCode){return null;}
	/**
	 * @description 设置操作类型[上报、保存]
	 * @param optType
	 */
	public void setOptType(ReportedRecord.OptType optType) {
		mOptType = optType;
	}
	/**
	 * @description 获取操作类型
	 * @return
	 */
	public ReportedRecord.OptType getOptType() {
		return mOptType;
	}
	class ServiceCallback<R> implements AbServiceHandler.ICallbackListener<R>{
		
		private String msg;
		
		public ServiceCallback(String msg) {
			this.msg = msg;
		}
		
		@Override
		public void success(int code, String actMsg, R result) {
			// The UI message is queued first and the record is written afterwards on the
			// callback's own thread; the base getReportedRecord returns null, in which case
			// nothing is stored.
			mHandler.sendMessage(mHandler.obtainMessage(code, actMsg));
			ReportedRecord record = getReportedRecord(mReport, getOptType(), code);
			AbBulletinServiceHandler.onSaveReportedRecordHandler(AbBulletinService.this, record);
		}

		@Override
		public void failure(int code, String actMsg) {
			mHandler.sendMessage(mHandler.obtainMessage(code, actMsg));
			ReportedRecord record = getReportedRecord(mReport, getOptType(), code);
			AbBulletinServiceHandler.onSaveReportedRecordHandler(AbBulletinService.this, record);
		}

		@Override
		public String getPromptMsg() {
			// A null prompt is reported as an empty string.
			return this.msg == null ? "" : this.msg;
		}
		
	}
}
