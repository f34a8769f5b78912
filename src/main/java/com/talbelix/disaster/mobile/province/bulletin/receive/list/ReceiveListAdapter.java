/*
 * Renders each pending-report row and keeps a selection of reports keyed by report id.
 * getViewHandler tags the row with its DisasterResultSet for click handling and fills it through
 * inherited helpers. The static setItemColor and selectedSubDist read and change
 * AbListAdapter.selectedDistList, which is static and so shared by every adapter.
 */
package com.talbelix.disaster.mobile.province.bulletin.receive.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;

import java.util.List;

/**
 * 
 * 待审核快报列表适配器，继承AbListAdapter类. <br>
 * 
 */
public class ReceiveListAdapter extends AbListAdapter
{

    public ReceiveListAdapter(Context context, List<?> resultSets,
                    OnClickButtonListener mOnClickButtonListener)
    {
        super(context, resultSets, mOnClickButtonListener);
    }

    @Override
    public int getAdapterLayoutId()
    {
        return R.layout.receive_list_item_layout;
    }

    @Override
    protected View getViewHandler(int position, View convertView, ViewGroup parent)
    {
        DisasterResultSet resultSet = (DisasterResultSet) getItem(position);
        // convertView is used without a null check, so the base class must pass an already
        // inflated row.
        convertView.setTag(resultSet);
        addNumberTextView(convertView, position, resultSet);
        addAreaTextView(convertView, resultSet);
        addImageView(convertView, resultSet);
        addDisasterKindTextView(convertView, resultSet);
        addDisasterTimeTextView(convertView, resultSet);
        return convertView;
    }

    /**
     * Colours a row cr_008 if its report id is in the selection and cr_102 otherwise. Matching is
     * by id, not by object identity.
     */
    public static void setItemColor(View view, Object data)
    {
        // The report id must be non-null, because equals is called on it.
        String id = ((DisasterResultSet) data).getDisasterReport().getReportId();
        for(DisasterResultSet dist : AbListAdapter.selectedDistList)
        {
            if(id.equals(dist.getDisasterReport().getReportId()))
            {
                view.setBackgroundResource(R.color.cr_008);
                return;
            }
        }
        view.setBackgroundResource(R.color.cr_102);
    }
    
    /**
     * Toggles a report in the selection by id. For example, calling it twice with report A adds A
     * and then removes it again.
     */
    public static void selectedSubDist(Object data)
    {
        String id = ((DisasterResultSet) data).getDisasterReport().getReportId();
        for(DisasterResultSet dist : AbListAdapter.selectedDistList)
        {
            if(id.equals(dist.getDisasterReport().getReportId()))
            {
                // Returning right after remove keeps the for-each from advancing over a list it
                // has just changed.
                AbListAdapter.selectedDistList.remove(dist);
                return;
            }
        }
        AbListAdapter.selectedDistList.add((DisasterResultSet) data);
    }


}
