/*
 * Feeds an array of photo kind names to a list view. Each row is one text view, and its background
 * cycles through ten color resources by position. getCount, getItem and getItemId read straight
 * from the array. getView builds each row from the item layout.
 */
package com.talbelix.disaster.mobile.province.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbelix.disaster.mobile.province.betas.R;

public class PhotoKindListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private String[] photoKinds;

    public PhotoKindListAdapter(Context context, String[] photoKinds) {
        this.mContext = context;
        this.photoKinds = photoKinds;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and the convertView passed in is replaced rather
        // than filled again. Because the parent is null, no parent layout params are applied.
        convertView = mInflater.inflate(R.layout.photo_kind_item_layout, null);
        TextView mPhotoKindName = (TextView) convertView.findViewById(R.id.id_photo_kind_item_tv);
        // Positions start at 0 and color indexes start at 1, so position 0 gets cr_001 and
        // position 9 gets cr_010.
        mPhotoKindName.setBackgroundResource(getDrawableShapeId(position + 1));
        mPhotoKindName.setText(getItem(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return photoKinds.length;
    }

    @Override
    public String getItem(int position) {
        return photoKinds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a 1-based index to a color resource. Indexes 1 to 10 map directly to cr_001 to cr_010.
     * Indexes above 10 are first reduced modulo 10, and zero, negatives and multiples of ten above
     * 10 fall to cr_011.
     */
    protected int getDrawableShapeId(int index) {
        int drawableResId = 0;
        // Worked values: 11 becomes 1 (cr_001), 15 becomes 5 (cr_005), and 20 becomes 0, which
        // hits the default cr_011. 10 itself is not reduced and stays cr_010.
        if (index > 10) {
            index = index % 10;
        }
        switch (index) {
            case 1:
                drawableResId = R.color.cr_001;
                break;
            case 2:
                drawableResId = R.color.cr_002;
                break;
            case 3:
                drawableResId = R.color.cr_003;
                break;
            case 4:
                drawableResId = R.color.cr_004;
                break;
            case 5:
                drawableResId = R.color.cr_005;
                break;
            case 6:
                drawableResId = R.color.cr_006;
                break;
            case 7:
                drawableResId = R.color.cr_007;
                break;
            case 8:
                drawableResId = R.color.cr_008;
                break;
            case 9:
                drawableResId = R.color.cr_009;
                break;
            case 10:
                drawableResId = R.color.cr_010;
                break;
            default:
                drawableResId = R.color.cr_011;
                break;
        }
        return drawableResId;
    }

}
