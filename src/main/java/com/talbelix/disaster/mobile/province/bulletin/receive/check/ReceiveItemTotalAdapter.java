/*
 * Gives the receive-review page its own type for the shared total adapter. Both constructors
 * forward their arguments to ItemTotalAdapter unchanged, and nothing else is added.
 */
package com.talbelix.disaster.mobile.province.bulletin.receive.check;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.bulletin.ItemTotalAdapter;

import java.util.List;

/**
 * 
 * The prompt item adapter. <br>
 * 
 */
public class ReceiveItemTotalAdapter extends ItemTotalAdapter
{
    public ReceiveItemTotalAdapter(Context context)
    {
        super(context);
    }
    
    public ReceiveItemTotalAdapter(Context context, Report report, List<IndexItem> indexItems)
    {
        super(context, report, indexItems);
    }

}
