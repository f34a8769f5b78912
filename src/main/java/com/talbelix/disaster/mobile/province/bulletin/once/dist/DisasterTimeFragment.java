/*
 * Lets the user pick the disaster start date and the statistics month, and writes each choice
 * straight back to the host activity, which must be an AbDisasterActivity because getActivity() is
 * cast to it. Both pickers start from the host's current start time. Both values are also pushed
 * to the host once while the view is built, so the activity holds formatted values even if the
 * user never touches a picker.
 */
package com.talbelix.disaster.mobile.province.bulletin.once.dist;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.province.bulletin.AbDisasterActivity;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.util.Calendar;

/**
 * 灾情起始时间与统计月份选择. The start time begins at the host's getDisasterStartTime() and is
 * fixed when disableSelectStartTime() says so; the month begins at the start time's month.
 */
public class DisasterTimeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_disaster_time, container, false);
        final AbDisasterActivity activity = (AbDisasterActivity) getActivity();
        // One Calendar serves the initial values of both pickers and the start listener; the month
        // picker reads it only here, so later start changes do not move the month.
        final Calendar start = Calendar.getInstance();
        start.setTime(activity.getDisasterStartTime());

        DatePicker startPicker = (DatePicker) rootView.findViewById(R.id.disaster_date_picker);
        startPicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        // Updates the shared Calendar in place so its time of day is kept and only
                        // the date changes.
                        start.set(year, month, day);
                        activity.setDisasterStartTime(ToolsUtil.dateToDateStr(start.getTime(), ToolsUtil.DateType.FORMATE_04));
                    }
                });
        // Disabled rather than hidden, so a fixed start date is still shown.
        startPicker.setEnabled(!activity.disableSelectStartTime());
        // Writes the initial start time back in the host's string format even when the date is
        // unchanged.
        activity.setDisasterStartTime(ToolsUtil.dateToDateStr(start.getTime(), ToolsUtil.DateType.FORMATE_04));

        DatePicker monthPicker = (DatePicker) rootView.findViewById(R.id.disaster_month_picker);
        // Day 1 is only a placeholder; the listener below ignores the day.
        monthPicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so year 2020 with month 0 is stored as
                // "2020-01".
                activity.setDisasterStatMonth(String.format("%04d-%02d", year, month + 1));
            }
        });
        // The same month string the listener builds, taken from the start date, so an untouched
        // month picker still leaves a value.
        activity.setDisasterStatMonth(String.format("%04d-%02d", start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1));
        return rootView;
    }
}
