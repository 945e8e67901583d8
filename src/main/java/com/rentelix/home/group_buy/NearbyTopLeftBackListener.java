/*
 * Closes GroupNearbyListActivity when the top-left back control is clicked.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class NearbyTopLeftBackListener implements android.view.View.OnClickListener {
    final GroupNearbyListActivity activity;

    NearbyTopLeftBackListener(GroupNearbyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
