/*
 * Applies a successful praise on screen: when what is 1, it adds one to loveCounts, marks the post
 * praised and refreshes the count label and icon.
 */
package com.rentelix.home.forum;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/** Praise response listener */
class PraiseResponseListener implements VolleyEventListener {
    final ForumDetailActivity activity;
    PraiseResponseListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void volleyEvent(String action, String src, int connid, int what,
            String errDesc, String data, HashMap extra) {
        if (what == 1) {
            // The new count comes from the cached value, not the response data, e.g. 5 becomes 6.
            activity.loveCounts = activity.loveCounts + 1;
            activity.isPraised = "1";
            activity.loveTotalView.setText("赞 " + activity.loveCounts);
            activity.setPraiseIcon(activity.isPraised);
        }
    }
}
