/*
 * Expandable list adapter with one group per sub report, titled by its region name, and one child
 * per group that holds the report's index-item fields three per row. The report and index item
 * lists are held by reference and can be swapped through setters. Edits in a child write into the
 * report's item value and ask the host AbItemActivity to update its total.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.utils.ImageUtil;
import com.talbelix.disaster.mobile.province.utils.IndexItemUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbItemSubAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty so the counts are zero until setReports is called. The one-argument constructor
     * leaves it that way.
     */
    private List<Report> mReports = new ArrayList<Report>(0);

    private List<IndexItem> mIndexItems = new ArrayList<IndexItem>(0);

    private LayoutInflater inflater;

    private Context mContext;

    private int mScreenWigth;

    private static final int COLUMN = 3;

    public AbItemSubAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public AbItemSubAdapter(Context context, int screenWigth, List<Report> reports,
            List<IndexItem> indexItems) {
        mReports = reports;
        mContext = context;
        mIndexItems = indexItems;
        mScreenWigth = screenWigth;
        inflater = LayoutInflater.from(mContext);
    }

    public void setmScreenWigth(int screenWigth){
        mScreenWigth = screenWigth;
    }
    
    public void setReports(List<Report> reports) {
        mReports = reports;
    }

    public void setIndexItems(List<IndexItem> indexItems) {
        mIndexItems = indexItems;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sub_group_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.item_sub_group_title);
        textView.setText(getGroup(groupPosition).getCreditionRelation().getCivilRegionalism()
                .getCivilRegionalismName());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_sub_group_image);
        // Shows the up icon while the group is expanded and the down icon while it is collapsed.
        if (isExpanded) {
            imageView.setBackgroundResource(R.drawable.up_icon);
        } else {
            imageView.setBackgroundResource(R.drawable.down_icon);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sub_child_item, parent, false);
        }
        LinearLayout linearLayout = (LinearLayout) convertView;
        // A recycled child view still holds the fields of the group that last used it, so those
        // fields are removed before this group's fields are added.
        linearLayout.removeAllViews();
        IndexItemUtil
                .addIndexItems(R.layout.item_sub_indexitem, COLUMN, mIndexItems, getGroup(groupPosition),
                        mContext, linearLayout, isEnabled(), new IndexItemUtil.OnItemValueChangedListener() {
                            @Override
                            public void onChanged(ReportItemValue itemValue, String value) {
                                itemValue.setReportItemValue(value);
                                ((AbItemActivity) mContext).updateTotalFragment(itemValue);
                            }
                        });
        return convertView;
    }

    /**
     * Passed to addIndexItems as its enabled flag. It is false unless a subclass overrides it.
     */
    protected boolean isEnabled() {
        return false;
    }

    /**
     * Computes a child height: first how many 70dp cells fit in two thirds of the screen, then how
     * many rows all items need, at 100dp per row plus 10dp. Example: if 70dp is 210px, a 1080px
     * screen gives 720 / 210 = 3 columns, and 10 items need 4 rows, giving dip2px(410).
     */
    LinearLayout.LayoutParams getLayoutParams() {
        int indexItemSize = mIndexItems.size();
        int width = ImageUtil.dip2px(mContext, 70);
        int spacing = 100;
        int column = (mScreenWigth / 3 * 2) / width;
        column = (indexItemSize / column) + ((indexItemSize % column) == 0 ? 0 : 1);
        int height = ImageUtil.dip2px(mContext, column * spacing + 10);
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public int getGroupCount() {
        return mReports.size();
    }

    @Override
    public Report getGroup(int groupPosition) {
        return mReports.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the whole field grid for its report.
        return 1;
    }

    @Override
    public List<ReportItemValue> getChild(int groupPosition, int childPosition) {
        return mReports.get(groupPosition).getReportItemValues();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
