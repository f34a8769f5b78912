/*
 * Draws sub-district report rows and tracks which are selected in the static selectedDistList.
 * Selection is matched by report id rather than by object identity. selectedSubDist toggles
 * membership, and setItemClickStatus paints a row as selected or not from that list. Both methods
 * are static, so the activity calls them with the tapped view and its tag.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;

import java.util.List;

public class OnceSubListAdapter extends AbListAdapter {


    public OnceSubListAdapter(Context context, List<?> resultSets,
            OnClickButtonListener onClickButtonListener) {
        super(context, resultSets, onClickButtonListener);
    }

    @Override
    public int getAdapterLayoutId() {
        return R.layout.base_list_item_layout;
    }

    @Override
    protected View getViewHandler(int i, View view, ViewGroup viewGroup) {
        DisasterResultSet drs = (DisasterResultSet) this.getItem(i);

        view.setTag(drs);

        addNumberTextView(view, i, drs);

        addAreaTextView(view, drs);

        addImageView(view, drs);

        addDisasterKindTextView(view, drs);

        addDisasterTimeTextView(view, drs);

        // Painting at bind time keeps a recycled view showing the selection state of its new row
        // rather than its old one.
        setItemClickStatus(view, view.getTag());

        return view;
    }

    /**
     * Scans the list for an entry with the same report id. A match gets the cr_006 background and
     * icon_full, and no match gets cr_102 and icon_empty. A row whose report id is null throws on
     * equals.
     */
    public static void setItemClickStatus(View view, Object sourceData ){
        String reportId = ((DisasterResultSet) sourceData)
                .getDisasterReport().getReportId();
        ImageView imageView = (ImageView)view.findViewById(R.id.base_list_item_selected);
        boolean flag = false;
        for(DisasterResultSet drs : selectedDistList){
            String targetId = drs.getDisasterReport().getReportId();
            if (reportId.equals(targetId)){
                flag = true;
                view.setBackgroundResource(R.color.cr_006);
                imageView.setImageResource(R.drawable.icon_full);
                break;
            }
        }
        if(!flag){
            view.setBackgroundResource(R.color.cr_102);
            imageView.setImageResource(R.drawable.icon_empty);
        }
    }

    /**
     * Toggles by report id. Tapping a row with id "7" adds it when no entry has id "7", and
     * tapping it again finds that entry and removes it. The list never holds two entries with the
     * same id.
     */
    public static void selectedSubDist(Object sourceData) {

        String reportId = ((DisasterResultSet) sourceData)
                .getDisasterReport().getReportId();

        DisasterResultSet selected = null;
        for (DisasterResultSet drs : selectedDistList) {
            String targetId = drs.getDisasterReport().getReportId();
            if (reportId.equals(targetId)) {
                selected = drs;
                break;
            }
        }
        if (selected == null) {
            selectedDistList.add((DisasterResultSet) sourceData);
        } else {
            // The stored entry is removed, not the argument, so a different object with the same
            // id, such as one from a reloaded list, still deselects.
            selectedDistList.remove(selected);
        }
    }

}
