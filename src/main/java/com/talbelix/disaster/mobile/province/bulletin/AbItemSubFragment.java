/*
 * Fragment that hosts the expandable list of sub reports. Subclasses supply the layout, the
 * adapter and how new data is pushed in. The adapter is fetched and attached once, when the view
 * is created. The host activity calls onCollapsedAllGroups and updateFragmentUI.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.province.base.ProvinceDisasterApp;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;
import com.talbelix.disaster.mobile.province.betas.R;

import java.util.List;

public abstract class AbItemSubFragment extends Fragment {

    protected ProvinceDisasterApp mDisasterApp;
    
    protected AbItemActivity mActivity;
    
    private ExpandableListView mListView;

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be an AbItemActivity.
        mActivity = (AbItemActivity) this.getActivity();
        mRootView = inflater.inflate(getLayout(), container, false);
        initView();
        return mRootView;
    }

    protected abstract int getLayout();

    protected void initView() {
        // The cast requires the host to be a SuperActivity.
        mDisasterApp = ((SuperActivity) this.getActivity()).getDisasterApp();
        
        mListView = (ExpandableListView) mRootView.findViewById(R.id.item_sub_expandable_list_view);
        loadListView();
    }

    protected void loadListView() {
        mListView.setAdapter(getItemSubAdapter());
    }

    public void onCollapsedAllGroups() {
        // getCount counts visible rows, and groups are among them, so the loop reaches every group
        // index.
        for (int i = 0, cnt = mListView.getCount(); i < cnt; i++) {
            mListView.collapseGroup(i);
        }
    }

    public abstract void updateFragmentUI(int screenWigth, List<Report> reports, List<IndexItem> indexItems);

    protected abstract AbItemSubAdapter getItemSubAdapter();
}
