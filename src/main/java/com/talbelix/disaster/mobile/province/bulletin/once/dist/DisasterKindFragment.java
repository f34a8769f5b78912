/*
 * Fragment that shows the disaster kinds from DisasterKindHandler as a grid of buttons. A click
 * stores the tapped kind on the host AbDisasterActivity and then calls its
 * onClickDisasterKindButton.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.dist;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbDisasterActivity;
import com.talbelix.disaster.mobile.province.handler.DisasterKindHandler;

import java.util.List;

public class DisasterKindFragment extends Fragment {

    private GridView mGridView;

    private List<DisasterKind> mDisasterKinds;
    private DisasterKindAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_disaster_kind, container, false);

        initGridView(rootView);
        return rootView;
    }

    private void initGridView(View rootView) {
        // The kinds are loaded for the host activity each time the view is created.
        mDisasterKinds = DisasterKindHandler.getDisasterKinds(getActivity());

        mGridView = (GridView) rootView.findViewById(R.id.initial_disaster_kind_grid_view);
        mAdapter = new DisasterKindAdapter(getActivity(), mDisasterKinds, new DisasterKindAdapter.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be an AbDisasterActivity, or this cast fails when a button is
                // clicked.
                AbDisasterActivity activity = (AbDisasterActivity) getActivity();
                // The kind is set before onClickDisasterKindButton runs because that handler
                // builds the disaster from the stored kind.
                activity.setDisasterKind((DisasterKind) v.getTag());

                activity.onClickDisasterKindButton();
            }
        });
        mGridView.setAdapter(mAdapter);
    }

}
