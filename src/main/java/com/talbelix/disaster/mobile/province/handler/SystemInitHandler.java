/*
 * Builds the startup loading steps: disaster kinds, then normal index items, then drought index
 * items, each added only when its local table is empty at build time. Every step's befor posts a
 * progress dialog text to the main thread, and its execute fetches the data remotely and hands it
 * to the listener's getResult, which writes it through the DAO captured when the step was built.
 * Index items are fetched by the codes listed in string-array resources and saved with the local
 * name and order from those entries.
 */
package com.talbelix.disaster.mobile.province.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.process.AbProcessCallbackListener;
import com.talbelix.disaster.mobile.province.base.process.IServiceProcess;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.DisasterKindDao;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemDao;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemDroughtDao;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemNormalDao;
import com.talbelix.disaster.mobile.utils.BeanUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SystemInitHandler extends AbServiceHandler  {

	/**
	 * The list may be empty when all three local tables already hold data; its order is the order
	 * the steps were added.
	 */
	public static List<IServiceProcess> buildSystemInitProcess(final Context context,final Dialog mDialog){
		
		List<IServiceProcess> systemProcesses = new ArrayList<IServiceProcess>();
		
		addLoadDisasterKindProcess(context,systemProcesses,mDialog);
		
		addLoadNormalIndexItemProcess(context,systemProcesses,mDialog);
		
		addLoadDroughtIndexItemProcess(context,systemProcesses,mDialog);
		
		return systemProcesses;
	}
	
	static void addLoadDisasterKindProcess(final Context context,List<IServiceProcess> systemProcesses,final Dialog mDialog){
		
		// Created once and captured by the listener, so the DAO that checked for emptiness is the
		// one that stores the results.
		final DisasterKindDao disasterKindDao = new DisasterKindDao(context);
		
		List<DisasterKind> disasterKinds = disasterKindDao.getDisasterKinds();
		
		if(disasterKinds.isEmpty()){
			
			systemProcesses.add(new OnLoadDisasterKindProcess(new AbProcessCallbackListener<Void , List<DisasterKind>>() {
				@Override
				public Dialog getDialog() {
					return mDialog;
				}
				@Override
				public String getDialogMsg() {
					return "正在加载灾种...";
				}
				@Override
				public String getUrl(Object... data) {
					return Constants.RestfulUrlConstants.getUrlByQueryDisasterKind(context);
				}
				@Override
				public void getResult(List<DisasterKind> result) throws Exception {
					// Kinds are added one by one; an exception from addDisasterKind leaves
					// getResult, and execute rethrows it.
					for(DisasterKind disasterKind : result){
						disasterKindDao.addDisasterKind(disasterKind);
					}
				}
			}));
		}
	}
	
	static void addLoadNormalIndexItemProcess(final Context context,List<IServiceProcess> systemProcesses,final Dialog mDialog){
		
		// Each entry is "code,name,order"
		final String[] items = context.getResources().getStringArray(R.array.index_item_normal_array);
		
		final IndexItemDao itemNormalDao = new IndexItemNormalDao(context); 
		
		final List<IndexItem> indexItems = itemNormalDao.getIndexItems();
		
		if(indexItems.isEmpty()){
			
			// The listener's param type is the list of codes sent in the POST body.
			systemProcesses.add(new OnLoadIndexItemProcess(new AbProcessCallbackListener<List<String>, List<IndexItem>>() {
				@Override
				public Dialog getDialog() {
					return mDialog;
				}
				@Override
				public String getDialogMsg() {
					return "正在加载指标项...";
				}
				@Override
				public String getUrl(Object... data) {
					return Constants.RestfulUrlConstants.getUrlByQueryIndexItem(context);
				}
				@Override
				public void getResult(List<IndexItem> result)
						throws Exception {
					saveIndexItemHandler(context, result, items,itemNormalDao);
				}
				@Override
				public List<String> getParams() {
					// Takes the first comma field of each resource entry, so A01,Name,3
					// contributes A01.
					List<String> codes = new ArrayList<String>();
					for(String item : items){
						codes.add(item.split("\\,")[0]); 
					}
					return codes;
				}
			}));
			
		}
	}
	
	/**
	 * Same as the normal step but with the drought array and DAO; both steps use the same URL and
	 * differ only in the code list they post.
	 */
	static void addLoadDroughtIndexItemProcess(final Context context,List<IServiceProcess> systemProcesses,final Dialog mDialog){
		
		// Each entry is "code,name,order"
		final String[] items = context.getResources().getStringArray(R.array.index_item_drought_array);
		
		final IndexItemDao itemDroughtDao = new IndexItemDroughtDao(context);
		
		final List<IndexItem> indexItems = itemDroughtDao.getIndexItems();
		
		if(indexItems.isEmpty()){
			
			systemProcesses.add(new OnLoadIndexItemProcess(new AbProcessCallbackListener<List<String>, List<IndexItem>>() {
				@Override
				public Dialog getDialog() {
					return mDialog;
				}
				@Override
				public String getDialogMsg() {
					return "正在加载指标项...";
				}
				@Override
				public String getUrl(Object... data) {
					return Constants.RestfulUrlConstants.getUrlByQueryIndexItem(context);
				}
				@Override
				public void getResult(List<IndexItem> result)
						throws Exception {
					saveIndexItemHandler(context, result, items,itemDroughtDao);
				}
				@Override
				public List<String> getParams() {
					List<String> codes = new ArrayList<String>();
					for(String item : items){
						codes.add(item.split("\\,")[0]); 
					}
					return codes;
				}
			}));
			
		}
	}
	
	
	/**
	 * Each item is mapped and saved on its own; an exception for one is printed and the loop goes
	 * on, so a single bad item never fails getResult.
	 */
	private static void saveIndexItemHandler(Context context,List<IndexItem> result,String[] locals,IndexItemDao indexItemDao){
		for(IndexItem indexItem : result){
			IndexItem item;
			try {
				item = getIndexItem(indexItem, locals);
				indexItemDao.addIndexItem(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// Copies the remote item and applies the local name and order number
	private static IndexItem getIndexItem(IndexItem indexItem,String[] locals) throws IllegalArgumentException, IllegalAccessException, InstantiationException, ParseException{
		// The first local entry with a matching code wins, taking field 2 as the name and field 3,
		// parsed as BigDecimal, as the local order; null when no entry matches.
		for(String local : locals){
			String[] strs = local.split("\\,");
			if(indexItem.getIndexItemCode().equals(strs[0])){
				IndexItem item = BeanUtil.beanTobean(indexItem, IndexItem.class);
				item.setIndexItemName(strs[1]);
				item.setIndexItemLocalOrderNumber(new BigDecimal(strs[2]));
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Wraps a listener: befor updates the dialog, execute posts the codes and saves the result,
	 * after does nothing.
	 */
	static class OnLoadIndexItemProcess implements IServiceProcess {
		private IServiceProcess.IProcessCallbackListener<List<String>, List<IndexItem>> mListener;
		
		public OnLoadIndexItemProcess(IServiceProcess.IProcessCallbackListener<List<String>, List<IndexItem>> listener){
			this.mListener = listener;
		}
		
		@Override
		public void befor(Object... datas) {
			// Dialog updates must run on the main thread
			new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					// handleMessage ignores the message contents, so the empty message 1 only
					// triggers the update.
					DialogUtil.updProgressDialog(mListener.getDialog(), mListener.getDialogMsg());
				}
			}.sendEmptyMessage(1);
		}
		
		@Override
		public Object execute(Object... datas) throws Exception {
			try {
				// The code list from getParams goes to RestfulUtil as is; results are saved
				// through getResult before they are returned.
				List<IndexItem> indexItems = RestfulUtil.onPostReturnList(IndexItem.class, mListener.getUrl(), mListener.getParams());
				mListener.getResult(indexItems);
				return indexItems;
			} catch (Exception e) {
				// Rethrown as a plain Exception carrying only the message, so the original type
				// and stack trace do not reach the caller.
				throw new Exception(e.getMessage());
			}
		}
		
		/**
		 * Nothing is left to do here since execute already stored the data.
		 */
		@Override
		public void after(Object result) {
		}
	}
	
	/**
	 * Same shape as the index item step, but with a GET that sends no params.
	 */
	static class OnLoadDisasterKindProcess implements IServiceProcess {
		private IServiceProcess.IProcessCallbackListener<Void, List<DisasterKind>> mListener;
		
		public OnLoadDisasterKindProcess(IServiceProcess.IProcessCallbackListener<Void, List<DisasterKind>> listener){
			this.mListener = listener;
		}
		
		@Override
		public void befor(Object... datas) {
			// Dialog updates must run on the main thread
			new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					DialogUtil.updProgressDialog(mListener.getDialog(), mListener.getDialogMsg());
				}
			}.sendEmptyMessage(1);
		}
		
		@Override
		public Object execute(Object... datas) throws Exception {
			try {
				List<DisasterKind> resultSetList = RestfulUtil.onGetReturnList(DisasterKind.class, mListener.getUrl());
				mListener.getResult(resultSetList);
				return resultSetList;
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
		}
		
		@Override
		public void after(Object result) {
		}
	}
	
}
