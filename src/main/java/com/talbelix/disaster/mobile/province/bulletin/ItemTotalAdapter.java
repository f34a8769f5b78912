/*
 * Concrete totals adapter that adds no behavior and forwards its context, report and index items
 * to AbItemTotalAdapter.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;

import java.util.List;

public class ItemTotalAdapter extends AbItemTotalAdapter {

	public ItemTotalAdapter(Context context) {
		super(context);
	}

	public ItemTotalAdapter(Context context, Report report, List<IndexItem> indexItems) {
		super(context, report, indexItems);
	}

}
