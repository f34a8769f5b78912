/*
 * Static helpers for bulletin screens: two loaders that fetch a list or a single report and
 * forward the outcome to a UI handler, a chain of normalisers that strips a Report down before it
 * is posted, and a writer for operation records. reportHandler runs the normalisers in a fixed
 * order and recurses into sub-reports without photos; the save and update steps call it just
 * before sending. The loaders show the caller's dialog but leave closing it to whoever handles the
 * posted message.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.app.Dialog;
import android.content.Context;

import com.talbelix.disaster.mobile.model.bean.PhotoItem;
import com.talbelix.disaster.mobile.model.vo.ActionList;
import com.talbelix.disaster.mobile.model.vo.ContingencyreRespond;
import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.Disaster;
import com.talbelix.disaster.mobile.model.vo.DisasterPhoto;
import com.talbelix.disaster.mobile.model.vo.DisasterRespond;
import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.model.vo.FlowAction;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.ReportedRecordDao;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbBulletinServiceHandler extends AbServiceHandler {

	/**
	 * 加载快报列表Handler
	 * @param url
	 * @param mHandler
	 * @param mDialog
	 */
	public static void onLoadListHandler(final String url,
										 final AbSuperHandler<?> mHandler,
										 final Dialog mDialog){
		DialogUtil.updProgressDialog(mDialog, "正在加载快报列表...");
		DialogUtil.showDialog(mDialog, true, false);
		
		// On success the response code is forwarded with the list as obj; on failure, the code
		// with the message text.
		onGetRetrunList(DisasterResultSet.class, new OnGetSimpleCallbackListener<List<DisasterResultSet>>() {
			
			@Override
			public void success(int code, String actMsg, List<DisasterResultSet> result) {
				mHandler.sendMessage(mHandler.obtainMessage(code, result));
			}
			
			@Override
			public void failure(int code, String actMsg) {
				mHandler.sendMessage(mHandler.obtainMessage(code, actMsg));
			}
			
			@Override
			public String getUrl() {
				return url;
			}
			
			@Override
			public String getPromptMsg() {
				return "加载快报列表";
			}
		});
	}
	/**
	 * 加载快报Handler
	 * @param url
	 * @param mHandler
	 * @param mDialog
	 */
	public static void onLoadReportHandler(final String url, 
										   final AbSuperHandler<?> mHandler, 
										   final Dialog mDialog){
		DialogUtil.updProgressDialog(mDialog, "正在加载快报...");
		DialogUtil.showDialog(mDialog, true, false);
		
		onGet(Report.class, new OnGetSimpleCallbackListener<Report>() {
			
			@Override
			public void success(int code, String actMsg, Report result) {
				// Success is posted as ACTION_FINISH with the report, whatever code the service
				// returned, so the receiver can tell a loaded report apart from success or failure
				// messages.
				mHandler.sendMessage(mHandler.obtainMessage(Constants.ACTION_FINISH, result));
			}
			
			@Override
			public void failure(int code, String actMsg) {
				mHandler.sendMessage(mHandler.obtainMessage(code, actMsg));
			}
			
			@Override
			public String getUrl() {
				return url;
			}
			
			@Override
			public String getPromptMsg() {
				return "加载快报";
			}
		});
	}
	/**
	 * 报表信息处理
	 * @param report
	 * @param handlePhoto
	 */
	public static void reportHandler(Report report, boolean handlePhoto){
		// Each step mutates the report in place: the disaster, action list and flow action are
		// reduced first, then item values are filtered, photos are attached only when asked, and
		// sub-reports are handled last.
		disasterHandler(report);
		actionListHandler(report);
		flowActionHandler(report);
		itemValueHandler(report);
		if(handlePhoto){
			disasterPhotoHandler(report);
		}
		subReportHandler(report);
	}
	/** 
	 * 快报信息处理
	 * @param report
	 */
	static void disasterHandler(final Report report){
		Disaster disaster = report.getDisaster();
		// Only a disaster with an id is touched: its relation is replaced by a new
		// CreditionRelation carrying just the relation id, so nested relation fields are not sent.
		if(disaster.getDisasterId() != null){
			String relationId = disaster.getCreditionRelation().getCreditionRelationId();
			CreditionRelation relation = new CreditionRelation(relationId);
			disaster.setCreditionRelation(relation);
			
			if(disaster != null && disaster.getDisasterId() != null){
				report.setDisaster(disaster);
			} 
		}
	}
	/**
	 * 上报业务数据处理
	 * @param report
	 */
	static void actionListHandler(final Report report){
		ActionList actionList = report.getActionList();
		// When the action list has an id, the flow action is swapped for a fresh FlowAction
		// holding only its id. flowActionHandler does the same the other way round, so a report
		// with both ids ends up with id-only copies of each.
		if(actionList != null && actionList.getActionListId() != null){
			report.setFlowAction(new FlowAction(
					report.getFlowAction().getFlowActionId()));
		}
	}
	
	/**
	 * 上报对象数据处理
	 * @param report
	 */
	static void flowActionHandler(final Report report){
		FlowAction flowAction = report.getFlowAction();
		if(flowAction != null && flowAction.getFlowActionId() != null){
			report.setActionList(new ActionList(
					report.getActionList().getActionListId()));
		}
	}
	/** 
	 * 上传值处理 
	 * @param report
	 */
	static void itemValueHandler(final Report report){
		List<ReportItemValue> itemValues = report.getReportItemValues();
		List<ReportItemValue> removes = new ArrayList<ReportItemValue>();
		
		// Each value is detached from its report, and its index item is cut down to id and code
		// before the emptiness check.
		for(ReportItemValue itemValue : itemValues){
			itemValue.setReport(null);
			
			indexItemHandler(itemValue);
			String value = itemValue.getReportItemValue();
			// Values that are null, empty or "0" are dropped; for the values "5", "", "0" and
			// null, only "5" survives.
			if(value == null|| "".equals(value) || "0".equals(value)){
				removes.add(itemValue);
			}
		}
		// Removal waits until after the loop because removing from the list inside the for-each
		// would throw ConcurrentModificationException.
		itemValues.removeAll(removes);
	}
	/**
	 * @description 对于上传参数报表指标ID处理
	 * @param itemValue
	 */
	static void indexItemHandler(final ReportItemValue itemValue){
		IndexItem indeItem = itemValue.getIndexItem();
		itemValue.setIndexItem(new IndexItem(indeItem.getIndexItemId(),
										 	 indeItem.getIndexItemCode()));
	}
	/**
	 * @description 子快报不需要传递图片数据
	 * @param report
	 */
	static void subReportHandler(final Report report){
		List<Report> reports = report.getReports();
		if(reports != null && !reports.isEmpty()){
			for(Report subReport : reports){
				// Sub-reports pass false, so only the top-level report gets the selected photos,
				// while each sub-report still gets the rest of the normalisation, including its
				// own sub-reports.
				reportHandler(subReport, false);
			}
		}
	}
	/**
	 * @description 灾情图片信息处理
	 * @param report
	 */
	static void disasterPhotoHandler(final Report report){
		// Photos come from the adapter's static list of selected photos, not from the report; if
		// that list is empty the report is left untouched.
		List<PhotoItem> photoItems = PhotoListAdapter.mPhotoItems;
		
		if(!photoItems.isEmpty()){
			DisasterRespond disasterRespond = null;
			if(report.getDisasterRespond() == null){
				disasterRespond = new DisasterRespond();
			} else {
				disasterRespond = report.getDisasterRespond();
			}
			ContingencyreRespond contingencyreRespond = disasterRespond.getContingencyreRespond();
			if(contingencyreRespond == null){
				// A missing contingency response is filled with a default one built from a fixed
				// code.
				ContingencyreRespond defaultContingencyreRespond = new ContingencyreRespond("000000");
				disasterRespond.setContingencyreRespond(defaultContingencyreRespond);
			}
			List<DisasterPhoto> disasterPhotos = null;
			if(disasterRespond.getDisasterPhotos() == null){
				disasterPhotos = new ArrayList<DisasterPhoto>();
			} else {
				disasterPhotos = disasterRespond.getDisasterPhotos();
			}
			for(PhotoItem photoItem : photoItems){
				DisasterPhoto disasterPhoto = new DisasterPhoto();
				disasterPhoto.setDisasterPhotoTitle(photoItem.getPhotoTheme());
				// Each photo is tagged with this client's type and IMEI; OnUploadPhotoProcess
				// keeps only photo items whose type and IMEI match these same constants.
				disasterPhoto.setClientType(Constants.CLIENT_TYPE);
				disasterPhoto.setClientImei(Constants.CLIENT_IMEI);
				disasterPhoto.setClientPhotoPath(photoItem.getPhotoPath());
				disasterPhotos.add(disasterPhoto);
			}
			disasterRespond.setDisasterPhotos(disasterPhotos);
			// Existing photos are kept and new ones appended, and the respond object is set back
			// in case it was just created.
			report.setDisasterRespond(disasterRespond);
		}
	}
	/**
	 * @description 保存
	 * @param context
	 * @param reportedRecord
	 */
	public static void onSaveReportedRecordHandler(Context context, ReportedRecord reportedRecord){
		// A null record, which the base getReportedRecord in AbBulletinService returns, is skipped
		// without opening the DAO.
		if(reportedRecord != null){
			ReportedRecordDao reportedRecordDao = new ReportedRecordDao(context);
			reportedRecordDao.addReportedRecord(reportedRecord);
		}
	}
}
