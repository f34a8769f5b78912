/*
 * Base fragment that shows the per-item totals of the hosting AbItemActivity's report.
 * onCreateView inflates the subclass layout and runs initView, which finds the list and attaches
 * the adapter from getItemTotalAdapter; that adapter is created once and reused on later loads.
 * updateTotal applies an edited value to the activity's report. An item code not yet present is
 * appended as a new entry; an existing one is overwritten with the sum of that code's values
 * across the child reports from getReports. The list is then refreshed. The host activity must be
 * both an AbItemActivity and a SuperActivity, since both casts are unchecked.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.betas.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 信息录入页面的tab总体情况的Fragment
 */
public abstract class AbItemTotalFragment extends Fragment {

	public static final String TAG = "AbItemTotalFragment";

	protected ProvinceDisasterApp mDisasterApp;

	protected AbItemActivity mActivity;

	private ListView mListView;

	private AbItemTotalAdapter mAdapter;

	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (AbItemActivity) getActivity();
		mRootView = inflater.inflate(getLayout(), container, false);
		initView();

		return mRootView;
	}

	protected void initView() {
		mDisasterApp = ((SuperActivity) getActivity()).getDisasterApp();
		mListView = (ListView) mRootView
				.findViewById(R.id.item_total_list_view);
		loadListView();
	}

	protected void loadListView() {
		// Keeps the first adapter across view recreation, so the same instance and its data are
		// attached again.
		mAdapter = (null == mAdapter) ? getItemTotalAdapter() : mAdapter;
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 修改后，更新总数据和报告的数据
	 * 
	 * @param itemValue
	 */
	public void updateTotal(ReportItemValue itemValue) {
		// Works on the activity's report list in place; nothing is copied back afterwards.
		List<ReportItemValue> itemValues = mActivity.getReport()
				.getReportItemValues();

		if (null != itemValues) {
			ReportItemValue ivalue = getReportItemValue(itemValues, itemValue
					.getIndexItem().getIndexItemCode());
			// A new code gets a fresh entry holding the edited item and value; the passed object
			// itself is not stored.
			if (null == ivalue) {
				ReportItemValue newItemValue = new ReportItemValue();
				newItemValue.setIndexItem(itemValue.getIndexItem());
				newItemValue.setReportItemValue(itemValue.getReportItemValue());

				itemValues.add(newItemValue);
			} else {
				// For an existing code the edited value is not used: the entry becomes the total
				// over the child reports, so getReports must be non-null.
				setReportItemValue(mActivity.getReport().getReports(), ivalue);
			}

			// mAdapter is set only in loadListView, so updateTotal must not run before
			// onCreateView.
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 置reportItemValue的值
	 * 
	 * @param reports
	 *            下辖市的上报信息
	 * @param itemValue
	 *            修改后的值
	 */
	private void setReportItemValue(List<Report> reports,
			ReportItemValue itemValue) {
		String itemCode = itemValue.getIndexItem().getIndexItemCode();
		// Example: child values "3", "4.5" and "abc" give "7.5"; "abc" is logged and skipped. If
		// no child has the code, the result is "0".
		BigDecimal newValue = BigDecimal.ZERO;
		for (Report report : reports) {
			ReportItemValue value = getReportItemValue(
					report.getReportItemValues(), itemCode);
			if (value != null) {
				try {
					newValue = newValue.add(new BigDecimal(value
							.getReportItemValue()));
				} catch (NumberFormatException nfe) {
					Log.w(TAG, "[" + value.getReportItemValue() + "] 不是数字!");
				}
			}
		}
		itemValue.setReportItemValue(newValue.toString());
	}

	/**
	 * 获得ReportItemValue
	 * 
	 * @param itemValues
	 * @param itemCode
	 * @return
	 */
	private ReportItemValue getReportItemValue(
			List<ReportItemValue> itemValues, String itemCode) {
		// Skips null entries and entries with no item or an empty code, and returns the first
		// match, or null if none.
		for (ReportItemValue value : itemValues) {
			if (value != null && value.getIndexItem() != null) {
				if (!TextUtils.isEmpty(value.getIndexItem().getIndexItemCode())) {
					if (value.getIndexItem().getIndexItemCode().equals(itemCode)) {
						return value;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 布局layoutId
	 * 
	 * @return xml id
	 */
	abstract protected int getLayout();

	/**
	 * 页面内在ListView中的Adapter
	 */
	abstract protected AbItemTotalAdapter getItemTotalAdapter();

	/**
	 * 在Fragment中会切换tab,所以需要时刻更新Fragment
	 */
	abstract public void updateFragmentUI(Report report,
			List<IndexItem> indexItems);
}
