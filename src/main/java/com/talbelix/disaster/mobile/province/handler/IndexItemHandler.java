/*
 * Base for screens that edit index item values: it attaches input rules to EditText fields and
 * turns focus changes into messages for the activity's handler. Static members read index items
 * locally by type, or post a request on a background thread and report the result to a callback
 * listener kept in a static field.
 */
package com.talbelix.disaster.mobile.province.handler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbServiceHandler;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemDroughtDao;
import com.talbelix.disaster.mobile.province.dao.impl.IndexItemNormalDao;
import com.talbelix.disaster.mobile.utils.RestfulUtil;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public abstract class IndexItemHandler extends AbServiceHandler {

	private SuperActivity mActivity;
	/**
	 * Taken from the activity at construction; receives the footer-text and value-check messages
	 * sent on focus changes.
	 */
	private AbSuperHandler<?> mHandler;
	public IndexItemHandler(SuperActivity aty){
		this.mActivity = aty;
		this.mHandler = aty.getHandler();
	}
	public IndexItemHandler(SuperActivity aty,ReportItemValueHandler rivh){
		this.mActivity = aty;
		this.mHandler = aty.getHandler();
	}
	
	/**
	 * Keeps at most one decimal digit: typing 12.34 resets the text to 12.3 and moves the cursor
	 * to the end. setText fires this watcher again, and that pass sees one digit and stops.
	 */
	void addTextChangedListener(final EditText et){
		et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				
				// Keep at most one digit after the decimal point
				if(isCheck(s.toString())){
					if (s.toString().contains(".")) {
						String[] values = s.toString().split("\\.");
						// The length check covers text like 12. where split drops the trailing
						// empty part and leaves one element.
						if(values.length!=1 && values[1].length()>1){
							et.setText(values[0]+ "."+ values[1].substring(0, 1));
							et.setSelection(et.length());
						}
					}
				}
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				if(isCheck(s.toString())){
				}
			}
			public void afterTextChanged(Editable s) {
				if(isCheck(s.toString())){
					// A lone decimal point is cleared, so the field never holds just a point.
					if(".".equals(s.toString())){
						s.clear();
					}
				}
			}
			// False for empty text and for the bare unit labels
			boolean isCheck(String param){
				if (!"".equals(param) 
						&& !mActivity.getString(R.string.unit01).equals(param)
						&& !mActivity.getString(R.string.unit02).equals(param)
						&& !mActivity.getString(R.string.unit03).equals(param)
						&& !mActivity.getString(R.string.unit04).equals(param)
						) {
					return  true;
				}
				return false;
			}
		});
	}
	
	/**
	 * On focus gain the view's tag must name an existing string resource; getIdentifier returns 0
	 * for an unknown name and getString then throws.
	 */
	void addOnFocusChangeListener(final EditText et){
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				Message msg = new Message();
				if(hasFocus){
					// The view's tag names the string resource shown as hint
					String defPackage = mActivity.getPackageName();
					String rid = v.getTag().toString();
					Resources res = mActivity.getResources();
					int id = res.getIdentifier(rid, "string", defPackage);
					msg.obj = res.getString(id).replace("\n", "");
					msg.what = Constants.FooterConstant.FOOTER_TEXT_CHANGE;
				}else{
					// On focus loss the view itself is the payload, so the receiver gets the field
					// to check.
					msg.obj = v;
					msg.what = Constants.ReportItemValueConstant.ACTION_CHECK_ITEM_VALUE;
				}
				mHandler.sendMessage(msg);
			}
		});
	}
	
	public final void checkSuccessHandler(EditText et){
		et.setTextColor(Color.WHITE);
	}
	
	/**
	 * Compares the numeric type codes: DROUGHT reads the drought DAO, any other type the normal
	 * DAO.
	 */
	public static final List<IndexItem> getIndexItems(Context context,IndexItemType type){
		return type.getType() == IndexItemType.DROUGHT.getType() ? new IndexItemDroughtDao(context).getIndexItems()
				: (new IndexItemNormalDao(context).getIndexItems());
	}
	
	private static OnPostCallbackListener<?,List<IndexItem>> mOnCallbackListener;
	
	/**
	 * A null listener starts no thread; otherwise the stored listener is replaced and a new thread
	 * started.
	 */
	public static final void loadIndexItems(IndexItemType type,OnPostCallbackListener<?,List<IndexItem>> callBackListener){
		if(callBackListener!=null){
			mOnCallbackListener = callBackListener;
			new Thread(new OnLoadIndexItemThreed()).start();
		}
	}
	
	
	public static class OnLoadIndexItemThreed implements Runnable{
		@Override
		public void run() {
			try {
				List<IndexItem> indexItems = RestfulUtil.onPostReturnList(IndexItem.class,
						mOnCallbackListener.getUrl(), new ObjectMapper().writeValueAsString(mOnCallbackListener.getParams()));
				mOnCallbackListener.success(Constants.ACTION_SUCCESS, null, indexItems);
			} catch (IOException e) {
				mOnCallbackListener.failure(Constants.ACTION_FAILURE, "网络异常！");
				e.printStackTrace();
			} catch (Exception e) {
				mOnCallbackListener.failure(Constants.ACTION_FAILURE, "系统异常！");
				e.printStackTrace();
			}
		}
	}
	public static enum IndexItemType{
		NORMAL(1),DROUGHT(2);
		private int type;
		private IndexItemType(int type) {
			this.type = type;
		}
		public int getType() {
			return type;
		}
	}
}
