/*
 * Fragment that lists sub-reports; it supplies the layout and an ItemSubAdapter to its base class
 * and refreshes that adapter when new reports, index items and a screen width arrive.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.betas.R;

import java.util.List;

public class ItemSubFragment extends AbItemSubFragment {

	private ItemSubAdapter mAdapter;

	@Override
	protected int getLayout() {
		return R.layout.fragment_item_sub;
	} 

	@Override
	protected AbItemSubAdapter getItemSubAdapter() {
		mAdapter = new ItemSubAdapter(mActivity);
		return mAdapter;
	}
 
	/**
	 * Relies on getItemSubAdapter having run, since mAdapter is assigned there;
	 * notifyDataSetInvalidated makes the list rebuild all rows.
	 */
	@Override
	public void updateFragmentUI(int screenWigth,  List<Report> reports, List<IndexItem> indexitems) {
		mAdapter.setReports(reports);
		mAdapter.setIndexItems(indexitems);
		mAdapter.setmScreenWigth(screenWigth);
		mAdapter.notifyDataSetInvalidated();
	}
 

}
