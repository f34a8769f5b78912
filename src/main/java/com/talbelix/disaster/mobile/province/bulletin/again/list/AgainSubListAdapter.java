/*
 * Binds sub-district rows and keeps the tap-to-select state in the static selectedDistList and
 * removedDistList it inherits. Rows are matched by report id, not by object identity.
 * selectedSubDist toggles a row in selectedDistList, while removedDistList records rows that were
 * selected and then deselected. setItemClickStatus paints a row from the current selection, both
 * when the row is bound and right after a tap.
 */
package com.talbelix.disaster.mobile.province.bulletin.again.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;

import java.util.List;

/**
 * 类描述：续报 选择区域填报 选择的区域
 */
public class AgainSubListAdapter extends AbListAdapter {

    public AgainSubListAdapter(Context context, List<?> list, OnClickButtonListener onClickButtonListener) {
        super(context, list, onClickButtonListener);
    }

    @Override
    public int getAdapterLayoutId() {
        return R.layout.base_list_item_layout;
    }

    @Override
    protected View getViewHandler(int position, View convertView, ViewGroup parent) {
        DisasterResultSet data = (DisasterResultSet) getItem(position);
        /* 设置区域对象到视图 */
        convertView.setTag(data);

        addNumberTextView(convertView, position, data);

        addAreaTextView(convertView, data);

        addImageView(convertView, data);

        addDisasterKindTextView(convertView, data);

        addDisasterTimeTextView(convertView, data);

        // Repaints on every bind, because a recycled row would otherwise keep the colors of the
        // row it showed before.
        setItemClickStatus(convertView, convertView.getTag());

        return convertView;
    }

    /**
     * A report id found in the selection gives cr_006 with icon_full; otherwise the row gets
     * cr_102 with icon_empty. The id must be non-null because equals is called on it.
     */
    public static void setItemClickStatus(View view, Object data) {
        String id = ((DisasterResultSet) data).getDisasterReport().getReportId();
        ImageView imageView = (ImageView) view.findViewById(R.id.base_list_item_selected);

        for (DisasterResultSet dist : selectedDistList) {
            if (id.equals(dist.getDisasterReport().getReportId())) {
                view.setBackgroundResource(R.color.cr_006);
                imageView.setImageResource(R.drawable.icon_full);
                return;
            }
        }

        view.setBackgroundResource(R.color.cr_102);
        imageView.setImageResource(R.drawable.icon_empty);

    }

    /**
     * Trace for a row A: the first tap adds it (selected [A], removed []). The second tap removes
     * it and records it (selected [], removed [A]). The third tap clears that record and adds it
     * again (selected [A], removed []).
     */
    public static void selectedSubDist(Object data) {

        if (!isRemove((DisasterResultSet) data)) {
            selectedDistList.add((DisasterResultSet) data);
        }
    }

    /**
     * 子区域已选中时将其移除并返回 true
     */
    private static boolean isRemove(DisasterResultSet dist) {

        String id = dist.getDisasterReport().getReportId();
        for (DisasterResultSet rDist : selectedDistList) {

            if (id.equals(rDist.getDisasterReport().getReportId())) {
                // The method returns right after removing, so the loop does not go on over the
                // list it has just changed.
                selectedDistList.remove(rDist);
                addRemovedDistList(rDist);
                return true;
            }
        }
        delRemovedDistList(dist);
        return false;
    }

    /**
     * 删除子区域加入取消选择标志
     */
    private static void addRemovedDistList(DisasterResultSet dist) {

        String id = dist.getDisasterReport().getReportId();
        for (DisasterResultSet rDist : removedDistList) {

            if (id.equals(rDist.getDisasterReport().getReportId())) {
                return;
            }
        }
        // Skipped when the id is already recorded, so removedDistList holds each report id at most
        // once.
        removedDistList.add(dist);
    }

    /**
     * 移除删除标志中的此区域
     */
    private static void delRemovedDistList(DisasterResultSet dist) {

        String id = dist.getDisasterReport().getReportId();
        for (DisasterResultSet rDist : removedDistList) {

            if (id.equals(rDist.getDisasterReport().getReportId())) {
                // Removing only the first match is enough, because addRemovedDistList never stores
                // an id twice.
                removedDistList.remove(rDist);
                return;
            }
        }

    }

}
