/*
 * Step implementations for the bulletin service chains; each step gets its input and URL from an
 * IProcessCallbackListener and hands the response back through listener.getResult before returning
 * it. Steps follow a befor, execute, after sequence. The save step normalises the report and sets
 * its position in befor, while the update step normalises inside execute. The upload step filters
 * locally taken photos in befor and clears the shared photo selection in after. Failures are
 * rethrown as plain Exceptions carrying either the original message or a fixed failure text.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.content.Context;

import com.talbelix.disaster.mobile.core.app.DisasterApp;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.model.vo.Disaster;
import com.talbelix.disaster.mobile.model.vo.PhotoInfo;
import com.talbelix.disaster.mobile.model.vo.PhotoItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ResultSet;
import com.talbelix.disaster.mobile.province.adapter.PhotoListAdapter;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.handler.DisasterSendHandler;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbBulletinServiceProcess {
	/**
	 * 保存报表流
	 */
	public static class OnSaveReportProcess implements IServiceProcess{
		
		private Context mContext;
		private Report mReport;
		private IProcessCallbackListener<Report, PhotoInfo> mListener;
		
		public OnSaveReportProcess(IProcessCallbackListener<Report, PhotoInfo> listener) {
			this.mListener = listener;
		}

		@Override
		public void befor(Object... datas) throws Exception {
			// Report and context both come from the listener, which must supply them before the
			// chain runs; the context's application is cast to DisasterApp.
			mReport  = mListener.getParams();
			mContext = mListener.getContext();
			
			// Passing true attaches photos, reading the adapter's selected photos at this moment.
			AbBulletinServiceHandler.reportHandler(mReport, true);
			
			DisasterSendHandler.handleReportPosition(mReport, (DisasterApp) mContext.getApplicationContext());
		}

		@Override
		public Object execute(Object... datas) throws Exception {
			try {
				PhotoInfo photoInfo = RestfulUtil.onPost(PhotoInfo.class, mListener.getUrl(datas), mReport);
				mListener.getResult(photoInfo);
				return photoInfo;
			} catch (Exception ex) {
				// Only the message survives; the original exception type and stack trace are
				// dropped.
				throw new Exception(ex.getMessage());
			}
		}

		@Override
		public void after(Object result) throws Exception {}
	}
	/**
	 * 更新报表流
	 *
	 */
	public static class OnUpdateReportProcess implements IServiceProcess{
		
		private IProcessCallbackListener<Report, PhotoInfo> mListener;
		
		
		public OnUpdateReportProcess(IProcessCallbackListener<Report, PhotoInfo> listener) {
			this.mListener = listener;
		}
		
		@Override
		public void befor(Object... datas) throws Exception {}

		@Override
		public Object execute(Object... datas) throws Exception {
			try{
				Report report = mListener.getParams();
				// Unlike the save step, normalising happens here in execute, and the report
				// position is not set.
				AbBulletinServiceHandler.reportHandler(report, true);
				PhotoInfo photoInfo = RestfulUtil.onPost(PhotoInfo.class, mListener.getUrl(datas), report);
				mListener.getResult(photoInfo);
				return photoInfo;
			} catch(Exception ex){
				throw new Exception(ex.getMessage());
			}
		}
		@Override
		public void after(Object result) throws Exception {}
	}
	/**
	 * 灾情上报处理流
	 */
	public static class OnReportedProcess implements IServiceProcess{

		private IProcessCallbackListener<String, Object> mListener;
		
		public OnReportedProcess(IProcessCallbackListener<String, Object> listener) {
			this.mListener = listener;
		}

		@Override
		public void befor(Object... datas) throws Exception {}

		@Override
		public Object execute(Object... datas) throws Exception {
			try{
				// The listener receives the inner result set, and the same value is returned as
				// the step result.
				ResultSet resultSet = RestfulUtil.onGet(mListener.getUrl(datas));
				mListener.getResult(resultSet.getResultSet());
				return resultSet.getResultSet();
			} catch(Exception ex){
				throw new Exception(ex.getMessage());
			}
		}

		@Override
		public void after(Object result) throws Exception {}
	}
	
	/**
	 * 保存灾情
	 */
	public static class OnSaveDisasterProcess implements IServiceProcess{
		
		private IProcessCallbackListener<Disaster, String> mListener;
		
		public OnSaveDisasterProcess(IProcessCallbackListener<Disaster, String> listener) {
			this.mListener = listener;
		}

		@Override
		public void befor(Object... datas) throws Exception {}

		@Override
		public Object execute(Object... datas) throws Exception {
			try{
				String disasterId = RestfulUtil.onPost(String.class, mListener.getUrl(datas), mListener.getParams());
				mListener.getResult(disasterId);
				return disasterId;
			} catch(Exception e){
				// Any failure, including a bad URL or response, is reported with the same fixed
				// message.
				throw new Exception("灾情保存失败！");
			}
		}
		@Override
		public void after(Object result) throws Exception {}
	}
	/**
	 * 查询报表
	 */
	public static class OnQueryReportProcess implements IServiceProcess{

		private IProcessCallbackListener<String, Report> mListener;
		
		public OnQueryReportProcess(IProcessCallbackListener<String, Report> listener) {
			this.mListener = listener;
		}

		@Override
		public void befor(Object... datas) throws Exception {}

		@Override
		public Object execute(Object... datas) throws Exception {
			try{
				Report report = RestfulUtil.onGet(Report.class, mListener.getUrl(datas));
				mListener.getResult(report);
				// The fetched report goes only to the listener; the step returns its first
				// incoming datum unchanged, and with no data that access fails and surfaces as the
				// fixed query failure.
				return datas[0];
			} catch(Exception e){
				throw new Exception("查询报表失败！");
			}
		}

		@Override
		public void after(Object result) throws Exception {}
	}
	
	/**
	 * 上传灾情图片
	 */
	public static class OnUploadPhotoProcess implements IServiceProcess{
		
		private IProcessCallbackListener<String, Object> mListener;
		private Context mContext;
		private PhotoInfo mPhotoInfo;
		private List<PhotoItem> mPhotoItems = new ArrayList<PhotoItem>();
		
		public OnUploadPhotoProcess(Context context, IProcessCallbackListener<String, Object> listener) {
			this.mContext = context;
			this.mListener = listener;
		}
		public OnUploadPhotoProcess(IProcessCallbackListener<String, Object> listener) {
			this.mListener = listener;
		}
		@Override
		public void befor(Object... datas) throws Exception {
			// Without incoming data the step does nothing, leaving mPhotoInfo null and mPhotoItems
			// empty, so execute skips sending.
			if(datas == null || datas.length == 0) return;
			
			mPhotoInfo = (PhotoInfo) datas[0];
		    // Copies the adapter's shared original flag onto the photo info before filtering.
		    mPhotoInfo.setOriginal(PhotoListAdapter.mOriginal);
		    
		    List<PhotoItem> photoItems = mPhotoInfo.getPhotoItems();
			if(photoItems != null){
				// 取出本地刚拍摄的图片
				for(PhotoItem photoItem : photoItems){
					String type = photoItem.getClientType();
					String imei = photoItem.getClientImei();
					
					File file = new File(photoItem.getClientFilePath());
					// Only photos taken on this device are kept: same client type and IMEI as
					// Constants, and a file still present at the client path. The photo info's
					// list is then replaced by this filtered one.
					if(Constants.CLIENT_TYPE.equals(type) && Constants.CLIENT_IMEI.equals(imei) && file.exists()){
						mPhotoItems.add(photoItem);
					}
				}
				mPhotoInfo.setPhotoItems(mPhotoItems);
			}
		}

		@Override
		public Object execute(Object... datas) throws Exception {
			try{
				// With nothing to upload the send is skipped, yet the listener is still called
				// with null and the step returns normally.
				if(mPhotoItems != null && !mPhotoItems.isEmpty()){
					DisasterSendHandler.sendDisasterPhoto(mContext, mPhotoInfo);
				}
				mListener.getResult(null);
				return null;
			} catch(Exception e){
				throw new Exception("灾情图片上传失败！");
			}
		}
		@Override
		public void after(Object result) throws Exception {
			// Clears the adapter's shared selection, so the next report starts with no photos
			// attached.
			PhotoListAdapter.clearSelectedPhotos();
		}
	}
}
