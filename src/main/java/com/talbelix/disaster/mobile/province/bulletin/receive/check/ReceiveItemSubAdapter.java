/*
 * Gives the receive-review page its own type for the shared per-item sub adapter. Both
 * constructors pass their arguments straight to AbItemSubAdapter and add no behaviour of their
 * own.
 */
package com.talbelix.disaster.mobile.province.bulletin.receive.check;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.bulletin.AbItemSubAdapter;

import java.util.List;

/**
 * 
 * The entry name item adapter. <br>
 * 
 */
public class ReceiveItemSubAdapter extends AbItemSubAdapter
{
    
    public ReceiveItemSubAdapter(Context context)
    {
        super(context);
    }

    /**
     * The screen width, reports and index items are handed to the base adapter unchanged.
     */
    public ReceiveItemSubAdapter(Context context, int screenWigth, List<Report> reports, List<IndexItem> indexItems)
    {
        super(context, screenWigth, reports, indexItems);
    }
    
}
