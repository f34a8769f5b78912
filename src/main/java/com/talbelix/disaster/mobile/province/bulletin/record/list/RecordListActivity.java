/*
 * Screen that lists locally stored reported records by filling in the hooks of the AbListActivity
 * template. onLoadListHandler starts the background load with the inherited mHandler and mDialog.
 * loadListView then wraps mResultSets in a RecordListAdapter and attaches it to the list view.
 */
package com.talbelix.disaster.mobile.province.bulletin.record.list;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbListActivity;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;
import com.talbelix.disaster.mobile.province.bulletin.record.RecordServiceHandler;

import java.util.List;

public class RecordListActivity extends AbListActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.record_list_activity;
	}

	@Override
	protected int getListViewId() {
		return R.id.record_list_view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button closes the screen, but the event still falls through to the superclass
		// call below.
		case android.R.id.home:
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onItemClickListView(ListView listView) {
		
	}

	@Override
	protected void onItemLongClickListView(ListView listView) {
		
	}
	
	@Override
	protected void onLoadListHandler() {
		// Results come back through mHandler, so the list is only available after the worker
		// thread posts its message.
		RecordServiceHandler.onLoadRecordListHandler(this, mHandler, mDialog);
	}
	
	@Override
	protected void loadListView() {
		// This reads mResultSets, so it depends on that field already holding the loaded records
		// when it is called.
		AbListAdapter adapter = getListAdapter(mResultSets);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view, AbListAdapter.ActionContent actionContent) {
		
	}

	@Override
	protected AbListAdapter getListAdapter(List<?> resultSets) {
		// The activity passes itself as the adapter's OnClickButtonListener.
		return new RecordListAdapter(this, resultSets, this);
	}

	@Override
	protected String getLoadListUrl() {
		// Records come from the local DAO rather than over the network, so no URL is supplied.
		return null;
	}

	@Override
	protected void skipActivityHandler(Report report) {
		
	}

	@Override
	protected String getUrlByReport(AbListAdapter.ActionContent content) {
		return null;
	}

}
