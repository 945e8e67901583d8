/*
 * Switches the address screen to the right (all) tab. It repaints the tab header and text colours,
 * then shows the national list, or its empty state when nationalList has no entries.
 */
package com.rentelix.home.group_buy;

import android.view.View;

import com.rentelix.home.R;

class AddressTabRightListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressTabRightListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while both all-tab views are hidden, that is, while this tab is not showing,
        // so a repeat click does nothing.
        if (activity.allLayout.getVisibility() == View.GONE && activity.allListView.getVisibility() == View.GONE) {
            activity.groupTopLayout.setBackgroundResource(R.drawable.group_right_sel);
            activity.xgjTab.setTextColor(activity.getResources().getColor(R.color.home_white));
            activity.allTab.setTextColor(activity.getResources().getColor(R.color.home_top_back));
            // A null or empty nationalList falls through to the empty state.
            if (activity.nationalList != null && activity.nationalList.size() > 0) {
                activity.showAllListState();
            } else {
                activity.showAllEmptyState();
            }
        }
    }

}
