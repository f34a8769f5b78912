/*
 * Grid adapter that turns each disaster kind into a button showing its name. It stores the kind in
 * the button's tag and forwards clicks to the supplied listener with that button.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.dist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.province.betas.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 灾害类型适配器
 */
public class DisasterKindAdapter extends BaseAdapter {
    private Context mContext;

    private List<DisasterKind> mDisasterKinds = new ArrayList<DisasterKind>(0);
    private OnClickListener mListener;
    private LayoutInflater inflater;

    public DisasterKindAdapter(Context context, List<DisasterKind> mDisasterKinds, OnClickListener listener) {

        this.mContext = context;
        this.mListener = listener;
        this.mDisasterKinds = mDisasterKinds;

        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Button button;

        // A recycled view is reused as is; the text, tag, background and click listener are all
        // reset below, so it never shows a previous kind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_disaster_kin_grid_view_item, parent, false);
        }

        button = (Button) convertView.findViewById(R.id.item_disaster_kind_button);

        DisasterKind disasterKind = getItem(position);
        button.setText(disasterKind.getDisasterKindName());
        // The tag is how the click listener recovers the DisasterKind from the button.
        button.setTag(disasterKind);

        int resIndex;
        // Picks a background number from the position: positions 0 to 8 give 1 to 9, and from
        // position 9 on the value is ((position + 1) % 10) + 1, so position 9 gives 1, position 15
        // gives 7 and position 18 gives 10.
        if ((position + 1) >= 10) {
            resIndex = ((position + 1) % 10) + 1;
        } else {
            resIndex = position + 1;
        }

        button.setBackgroundResource(getDrawableResourceId(mContext, resIndex));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(button);
            }
        });

        return convertView;
    }

    static int getDrawableResourceId(Context context, int index) {
        String defPackage = context.getPackageName();
        // The drawable is looked up by name at runtime, so index 3 looks for "selector_003" in
        // this app's package.
        String resName = "selector_00" + index;
        return context.getResources().getIdentifier(resName.toLowerCase(Locale.getDefault()),
                "drawable", defPackage);
    }

    @Override
    public int getCount() {
        return mDisasterKinds.size();
    }

    @Override
    public DisasterKind getItem(int position) {
        return mDisasterKinds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marker interface whose onClick receives the kind's Button rather than the row view.
     */
    public interface OnClickListener extends View.OnClickListener {
    }
}
