/*
 * Handles the nearby-groups network response: it closes the loading dialog on the activity's
 * context, then passes the response text s3, the integer j and the position given at construction
 * to parseNearbyGroups.
 */
package com.rentelix.home.group_buy;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class NearbyListResponseListener implements VolleyEventListener {
    final GroupNearbyListActivity activity;
    final private int position;

    NearbyListResponseListener(GroupNearbyListActivity activity, int position) {
        this.activity = activity;
        // position is fixed when the request is made, so the response is tied to the value current
        // at that time.
        this.position = position;
    }

    @Override
    public void volleyEvent(String s, String s1, int i, int j, String s2, String s3, HashMap hashmap)
    {
        LoadingDialog.dismiss(this.activity.context);
        activity.parseNearbyGroups(s3, j, position);
    }
}
