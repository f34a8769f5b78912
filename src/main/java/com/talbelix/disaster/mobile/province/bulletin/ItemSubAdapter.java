/*
 * Concrete sub-report list adapter that adds nothing of its own and passes its context, screen
 * width, reports and index items straight to AbItemSubAdapter.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;

import java.util.List;

public class ItemSubAdapter extends AbItemSubAdapter {
	public ItemSubAdapter(Context context) {
		super(context);
	}

	public ItemSubAdapter(Context context, int mScreenWigth, List<Report> reports, List<IndexItem> indexItems) {
		super(context, mScreenWigth, reports, indexItems);
	}
}
