/*
 * Fills a ListView with one row per IndexItem, showing the item's name and its value, found by
 * item code in the current Report. getView gets the value from getItemValue. A missing report or
 * an unmatched code gives "0", and a null, empty or "0" value gives the row the "gray" drawable
 * background. Any other value uses a drawable named "index_item_" plus the lowercased code.
 * setReport and setIndexItems only swap references, so rows redraw only after notifyDataSetChanged
 * is called.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.betas.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 信息录入页面的tab总体情况的ListView适配器
 */
public abstract class AbItemTotalAdapter extends BaseAdapter {

	protected Context mContext;

	private LayoutInflater inflater;

	private Report mReport;

	/**
	 * Starts empty so getCount returns 0. The list given to the three-argument constructor or to
	 * setIndexItems must not be null, since getCount calls size on it.
	 */
	private List<IndexItem> mIndexItems = new ArrayList<IndexItem>(0);
	
	/**
	 * Leaves mReport null, so every row shows "0" on gray until setReport supplies a report.
	 */
	public AbItemTotalAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	public AbItemTotalAdapter(Context context, Report report,
			List<IndexItem> indexItems) {
		mReport = report;
		mContext = context;
		mIndexItems = indexItems;

		inflater = LayoutInflater.from(mContext);
	}

	public void setReport(Report report) {
		mReport = report;
	}

	public void setIndexItems(List<IndexItem> indexItems) {
		mIndexItems = indexItems;
	}

	@Override
	public int getCount() {
		return mIndexItems.size();
	}

	@Override
	public IndexItem getItem(int position) {
		return mIndexItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_total_item, parent,
					false);
		}
		TextView nameView = (TextView) convertView
				.findViewById(R.id.item_total_name);
		nameView.setText(getItem(position).getIndexItemName());

		TextView valueView = (TextView) convertView
				.findViewById(R.id.item_total_value);

		String itemValue = getItemValue(getItem(position));
		// A null, empty or "0" value counts as no data. For example, an unmatched code makes
		// getItemValue return "0", so the row turns gray and shows "0".
		if (itemValue == null || TextUtils.isEmpty(itemValue)
				|| "0".equals(itemValue)) {
			convertView.setBackgroundResource(getDrawableResourceId(mContext,
					"gray"));
		} else {
			convertView.setBackgroundResource(getDrawableResourceId(mContext,
					getItem(position)));
		}

		valueView.setText(itemValue);
		return convertView;
	}

	/**
	 * 获取ItemValue
	 * 
	 * @param indexItem
	 * @return
	 */
	private String getItemValue(IndexItem indexItem) {
		// Returns the value of the first entry whose item code equals the row's. With a report
		// set, its getReportItemValues list must be non-null.
		if (mReport != null) {
			List<ReportItemValue> itemValues = mReport.getReportItemValues();

			for (ReportItemValue itemValue : itemValues) {
				if (itemValue.getIndexItem().getIndexItemCode()
						.equals(indexItem.getIndexItemCode())) {
					return itemValue.getReportItemValue();
				}
			}
		}
		// Also the result when no report is set, so such rows read "0" rather than blank.
		return "0";
	}

	/**
	 * Item项图片
	 * 
	 * @param context
	 * @param indexItem
	 * @return
	 */
	static int getDrawableResourceId(Context context, IndexItem indexItem) {
		// Example: code "AB12" becomes "index_item_ab12", lowercased with the default locale.
		String resName = "index_item_" + indexItem.getIndexItemCode();
		return getDrawableResourceId(context, resName.toLowerCase(Locale
				.getDefault()));
	}

	/**
	 * Resolves a drawable by name in the app's own package; getIdentifier returns 0 when no such
	 * drawable exists.
	 */
	static int getDrawableResourceId(Context context, String resName) {
		String defPackage = context.getPackageName();
		return context.getResources().getIdentifier(resName, "drawable",
				defPackage);
	}
}
