/*
 * Provides the disaster kind list either directly from the local DAO or through a background load
 * that reads the local store and falls back to a remote GET when it is empty, reporting to a
 * callback listener. loadDisasterKinds stores the listener in a static field, and the worker
 * thread reads that field when it runs.
 */
package com.talbelix.disaster.mobile.province.handler;

import android.content.Context;

import com.talbelix.disaster.mobile.expt.NetworkException;
import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.DisasterKindDao;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import java.util.List;

public class DisasterKindHandler extends AbServiceHandler{

	private static OnGetCallbackListener<List<DisasterKind>> mOnCallbackListener;
	public static List<DisasterKind> getDisasterKinds(Context context){
		return new DisasterKindDao(context).getDisasterKinds();
	}
	
	/**
	 * A null listener starts no thread; otherwise each call replaces the stored listener and
	 * starts a new thread.
	 */
	public static final void loadDisasterKinds(OnGetCallbackListener<List<DisasterKind>> callBackListener){
		if(callBackListener!=null){
			mOnCallbackListener = callBackListener;
			new Thread(new OnLoadDisasterKindThreed()).start();
		}
	}
	
	static class OnLoadDisasterKindThreed implements Runnable{
		@Override
		public void run() {
			try {
				// Local cache first, remote service only when the cache is empty
				List<DisasterKind> disasterKinds = new DisasterKindDao(mOnCallbackListener.getContext()).getDisasterKinds();
				if(!disasterKinds.isEmpty()){
					mOnCallbackListener.success(Constants.ACTION_SUCCESS, null, disasterKinds);
				}else{
					// The remote list goes straight to the listener; this path does not write it
					// to the DAO.
					disasterKinds = RestfulUtil.onGetReturnList(DisasterKind.class,mOnCallbackListener.getUrl());
					mOnCallbackListener.success(Constants.ACTION_SUCCESS, null, disasterKinds);
				}
			} catch (NetworkException e) {
				mOnCallbackListener.failure(Constants.ACTION_FAILURE, "网络异常！");
				e.printStackTrace();
			} catch (Exception e) {
				mOnCallbackListener.failure(Constants.ACTION_FAILURE, "系统异常！");
				e.printStackTrace();
			}
		}
	}
}
