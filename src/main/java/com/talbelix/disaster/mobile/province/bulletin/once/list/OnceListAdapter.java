/*
 * Binds one report row per DisasterResultSet: number, image, disaster kind and time from the base
 * class helpers, plus an action button. The button hands the row's ActionContent to the listener
 * given at construction.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talbelix.disaster.mobile.model.vo.DisasterResultSet;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbListAdapter;

import java.util.List;

public class OnceListAdapter extends AbListAdapter {

    public OnceListAdapter(Context context, List<?> resultSets,
            OnClickButtonListener onClickButtonListener) {
        super(context, resultSets, onClickButtonListener);
    }

    @Override
    public int getAdapterLayoutId() {
        return R.layout.bulletin_list_item_layout;
    }

    @Override
    protected View getViewHandler(int i, View view, ViewGroup viewGroup) {
        // The list passed to the constructor must hold DisasterResultSet objects, or this cast
        // throws.
        DisasterResultSet drs = (DisasterResultSet) this.getItem(i);

        // Tagging the row lets click handlers recover its data from the view alone.
        view.setTag(drs);

        addNumberTextView(view, i, drs);

        addImageView(view, drs);

        addDisasterKindTextView(view, drs);

        addDisasterTimeTextView(view, drs);

        setActionBtn(view, drs);

        return view;
    }

    protected void setActionBtn(View view, DisasterResultSet drs) {
        Button actionBtn = (Button) view.findViewById(R.id.base_list_item_action_button);

        // The button carries the report id, kind name, start time, kind id and flow action id. The
        // object is final so the click listener below can capture it.
        final ActionContent actionContent = new ActionContent(drs.getDisasterReport().getReportId(), drs
                .getDisaster().getDisasterKind().getDisasterKindName(), drs.getDisaster().getDisasterStartTime(), drs
                .getDisaster().getDisasterKind().getDisasterKindId(), drs.getDisasterReport().getFlowActionId());
        actionBtn.setText(R.string.bulletin_list_reported_once);
        actionBtn.setTag(actionContent);
        // A fresh listener is set on every bind, replacing the one left on a recycled view from
        // its previous row.
        actionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnClickButtonListener.onClick(v, actionContent);
            }
        });
    }
}
