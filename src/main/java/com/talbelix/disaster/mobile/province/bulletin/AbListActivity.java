/*
 * Base activity for list screens. On each resume it asks AbBulletinServiceHandler to load the list
 * from the subclass URL, and the result comes back as a message on mHandler. On success the
 * handler stores the list and rebuilds the adapter through getListAdapter. On failure it shows the
 * message text as a toast, and on finish it passes the loaded Report to the subclass's
 * skipActivityHandler; each of these three cases closes the progress dialog first. Subclasses
 * supply the URLs, adapter, item listeners and navigation, and the operation type for
 * IActionLogger starts as UNKNOWN.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportedRecord;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.base.handler.AbSuperHandler;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.constant.Constants;
import com.talbelix.disaster.mobile.province.utils.ToastUtil;
import com.talbelix.disaster.mobile.utils.DialogUtil;

import java.util.List;

/**
 * 公共列表页面的父类
 */
abstract public class AbListActivity extends SuperActivity implements
		AbListAdapter.OnClickButtonListener, IActionLogger {

	protected ListView mListView;

	/**
	 * Last successful list result, replaced on each ACTION_SUCCESS. It is null until then, and
	 * getListAdapter receives it as is.
	 */
	protected List<?> mResultSets;

	/**
	 * Created in onCreate and passed to every AbBulletinServiceHandler call; each handled message
	 * closes it.
	 */
	protected Dialog mDialog;

	private ReportedRecord.OptType mOptType = ReportedRecord.OptType.UNKNOWN;

	/**
	 * 处理列表和报告加载结果的Handler
	 */
	protected AbSuperHandler<AbListActivity> mHandler = new AbSuperHandler<AbListActivity>(
			this) {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj depends on what: a List for success, a String for failure, a Report for
			// finish. Other codes are ignored.
			switch (msg.what) {
			case Constants.ACTION_SUCCESS:
				DialogUtil.closeDialog(mDialog);
				// Stores the result in the outer field before the referenced activity rebuilds its
				// adapter from it.
				mResultSets = (List<?>) msg.obj;
				mReference.get().loadListView();
				break;

			case Constants.ACTION_FAILURE:
				DialogUtil.closeDialog(mDialog);
				ToastUtil.showToast(mReference.get(), (String) msg.obj);
				break;

			case Constants.ACTION_FINISH:
				DialogUtil.closeDialog(mDialog);
				skipActivityHandler((Report) msg.obj);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(getLayoutResId());
		super.onCreate(savedInstanceState);

		mDialog = DialogUtil.getSimpleProgressDialog(this, "...");
	}

	/**
	 * The default layout must contain the view with the id from getListViewId, since initView
	 * casts it to ListView.
	 */
	protected int getLayoutResId() {
		return R.layout.base_list_activity;
	}

	protected int getListViewId() {
		return R.id.base_list_view;
	}
	
	/**
	 * 获取Handler
	 * 
	 * @return
	 */
	public AbSuperHandler<?> getHandler() {
		return mHandler;
	}

	/**
	 * 获取视图的viewType
	 * 
	 * @param content
	 * @return
	 */
	protected String getItemValueType(AbListAdapter.ActionContent content) {
		// Example: kind id "1" gives "2", and any other id gives "1". A null kind id throws
		// NullPointerException.
		return content.getDisasterKindId().equals("1") ? "2" : "1";
	}

	/**
	 * 初始化页面
	 */
	@Override
	protected void initView() {
		super.initView();

		mListView = (ListView) findViewById(getListViewId());

		// Subclass hooks attach the click and long-click listeners as soon as the list is found.
		onItemClickListView(mListView);
		onItemLongClickListView(mListView);
	}

	/**
	 * 加载列表数据
	 */
	protected void onResume() {
		super.onResume();

		// Reloads on every resume, so returning from another screen refreshes the list.
		onLoadListHandler();
	}

	/**
	 * 加载公共信息列表的Handler
	 */
	protected void onLoadListHandler() {
		// The reply arrives on mHandler, which closes mDialog and acts on the result.
		AbBulletinServiceHandler.onLoadListHandler(getLoadListUrl(), mHandler,
				mDialog);
	}

	/**
	 * 根据ActionContent加载报告
	 * 
	 * @param content
	 */
	protected void onLoadReportHandler(AbListAdapter.ActionContent content) {
		AbBulletinServiceHandler.onLoadReportHandler(
				getUrlByReport(content), mHandler, mDialog);
	}
	
	protected void loadListView() {
		// Builds a fresh adapter on each load instead of updating the previous one.
		AbListAdapter adapter = getListAdapter(mResultSets);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public ReportedRecord getReportedRecord(Report report,
			ReportedRecord.OptType type, int status) {
		// The base implementation builds no record and returns null.
		return null;
	}

	@Override
	public void setOptType(ReportedRecord.OptType type) {
		// Stored only here and read back by getOptType.
		this.mOptType = type;
	}

	@Override
	public ReportedRecord.OptType getOptType() {
		return this.mOptType;
	}

	/**
	 * 跳转方法
	 * 
	 * @param bundle
	 * @param clazz
	 */
	protected void skipActivityHandler(Bundle bundle,
			Class<AbItemActivity> clazz) {
		// Accepts only AbItemActivity targets and passes the arguments to
		// SuperActivity.skipActivity in the order (class, bundle).
		super.skipActivity(clazz, bundle);
	}

	@Override
	public void onClick(View view, AbListAdapter.ActionContent actionContent) {
	}
	
	/**
	 * 获取Adapter
	 * 
	 * @return Adapter
	 */
	protected abstract AbListAdapter getListAdapter(List<?> resultSets);
	
	/**
	 * 加载Report
	 * @return
	 */
	protected abstract String getUrlByReport(AbListAdapter.ActionContent actionContent);
	
	/**
	 * 加载信息列表的URL
	 * 
	 * @return
	 */
	protected abstract String getLoadListUrl();

	/**
	 * 给ListView加监听器OnItemClick
	 * 
	 * @param listView
	 */
	protected abstract void onItemClickListView(ListView listView);

	/**
	 * 给ListView加监听器OnItemLongClick
	 * 
	 * @param listView
	 */
	protected abstract void onItemLongClickListView(ListView listView);

	/**
	 * 跳转到信息录入页面
	 */
	protected abstract void skipActivityHandler(Report report);
}
