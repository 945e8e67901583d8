/*
 * Confirms the delivery-time choice in the old order screen's dialog. It closes the dialog first,
 * then writes the picked day and time into sendTimeEdit as display text plus a "short|time" tag,
 * taken from the activity's parallel per-day lists delayShows, delayDescs and delayTimes.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.defineview.wheel.WheelView2;

import java.util.ArrayList;

class ConfirmTimeSelectionClickListener implements View.OnClickListener {
    final SubOrderXGJActivity activity;
    private final WheelView2 firstWheel;
    private final WheelView2 secondWheel;

    ConfirmTimeSelectionClickListener(SubOrderXGJActivity activity, WheelView2 firstWheel, WheelView2 secondWheel) {
        this.activity = activity;
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
    }

    @Override
    public void onClick(View v) {
        if (activity.sendTimeDialog.isShowing()) {
            activity.sendTimeDialog.dismiss();
        }
        int selectedYear = firstWheel.getCurrentItem();
        int selectedDate = secondWheel.getCurrentItem();
        // Both wheels need a selection; otherwise the dialog only closes and the field keeps its
        // old value.
        if (selectedYear >= 0 && selectedDate >= 0) {
            // The first wheel shows the day lists in reverse order
            String shortType = (String) activity.delayShows.get((activity.delayShows.size() - 1) - selectedYear);
            String desc = (String) activity.delayDescs.get((activity.delayShows.size() - 1) - selectedYear);
            // With three days, first-wheel position 0 reads index 2 of all three lists, and
            // position 2 reads index 0. The second wheel then indexes the time list of that same
            // day.
            String time = (String) ((ArrayList) activity.delayTimes.get((activity.delayShows.size() - 1) - selectedYear)).get(selectedDate);
            if (desc != null && shortType != null && time != null) {
                activity.sendTimeEdit.setText("(" + desc + ")" + time);
                activity.sendTimeEdit.setTag(shortType + "|" + time);
            }
        }
    }
}
