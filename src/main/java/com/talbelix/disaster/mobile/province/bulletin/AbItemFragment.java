/*
 * Fragment that lays out editable index-item fields, three per row, for the host activity's main
 * report, and writes each edit straight into the report's item value. It reads the index items and
 * report from AbItemActivity when its view is created, so that activity's initData must already
 * have run.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.utils.IndexItemUtil;

import java.util.List;

public abstract class AbItemFragment extends Fragment {

    protected AbItemActivity mActivity;
    
    protected ProvinceDisasterApp mDisasterApp;

    private List<IndexItem> mIndexItems;

    private Report mReport;

    private View mRootView;

    /**
     * Number of fields per row, passed to addIndexItems.
     */
    private static final int COLUMN = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_item, container, false);
        initView();
        return mRootView;
    }

    protected void initView() {
        // The cast requires the host to be an AbItemActivity.
        mActivity = (AbItemActivity) this.getActivity();
        
        mDisasterApp = mActivity.getDisasterApp();
        
        mIndexItems = mActivity.getIndexItems();
        
        mReport = mActivity.getReport();

        LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.item_linear_layout);

        IndexItemUtil.addIndexItems(R.layout.item_indexitem, COLUMN, mIndexItems, mReport, mActivity, linearLayout,
                isEnabled(), new IndexItemUtil.OnItemValueChangedListener() {
                    @Override
                    public void onChanged(ReportItemValue itemValue, String value) {
                        // Stores the value only. Unlike AbItemSubAdapter, it does not call
                        // updateTotalFragment.
                        itemValue.setReportItemValue(value);
                    }
                });

    }

    /**
     * Passed to addIndexItems as its enabled flag. A subclass may override it to return false.
     */
    protected boolean isEnabled() {
        return true;
    }

}
