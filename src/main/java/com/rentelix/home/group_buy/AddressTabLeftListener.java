/*
 * Switches the address screen to the left (xgj) tab. It repaints the tab header and text colours,
 * then shows the local list, or its empty state when localList has no entries.
 */
package com.rentelix.home.group_buy;

import android.view.View;

import com.rentelix.home.R;

class AddressTabLeftListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressTabLeftListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while both xgj views are hidden, that is, while this tab is not showing, so a
        // repeat click does nothing.
        if (activity.xgjLayout.getVisibility() == View.GONE && activity.xgjListView.getVisibility() == View.GONE) {
            activity.groupTopLayout.setBackgroundResource(R.drawable.group_left_sel);
            activity.xgjTab.setTextColor(activity.getResources().getColor(R.color.home_top_back));
            activity.allTab.setTextColor(activity.getResources().getColor(R.color.home_white));
            // A null or empty localList falls through to the empty state.
            if (activity.localList != null && activity.localList.size() > 0) {
                activity.showXgjListState();
            } else {
                activity.showXgjEmptyState();
            }
        }
    }

}
