/*
 * Fragment that shows a report's totals. It supplies the layout and an ItemTotalAdapter to its
 * base class, and on each update it folds the item values of every sub-report into the totals
 * before handing the report to the adapter.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.betas.R;

import java.util.List;

public class ItemTotalFragment extends AbItemTotalFragment {
 
	private ItemTotalAdapter mAdapter;

	@Override
	protected int getLayout() {
		return R.layout.fragment_item_total;
	}
 

	@Override
	protected AbItemTotalAdapter getItemTotalAdapter() {
		mAdapter = new ItemTotalAdapter(mActivity);
		return mAdapter;
	}
 
	@Override
	public void updateFragmentUI(Report report, List<IndexItem> indexitems) {
		// Totals are summed before the adapter sees the report, so rows drawn after the invalidate
		// show the summed values.
		handleReportItemValues(report);
		mAdapter.setReport(report);
		mAdapter.setIndexItems(indexitems);
		mAdapter.notifyDataSetInvalidated();
	}
 

	/**
	 * 汇总所有下级报表的指标值
	 */
	private final void handleReportItemValues(Report mReport) {
		// Every value of every sub-report goes through updateTotal; a report with no sub-reports
		// leaves the totals unchanged.
		for (Report report : mReport.getReports()) {
			for (ReportItemValue itemValue : report.getReportItemValues()) {
				updateTotal(itemValue); 
			}
		} 
	}

 
}
