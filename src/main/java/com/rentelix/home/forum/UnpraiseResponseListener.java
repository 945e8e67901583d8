/*
 * Applies a successful cancel of the praise on screen: when what is 1, it subtracts one from
 * loveCounts, marks the post not praised and refreshes the label and icon.
 */
package com.rentelix.home.forum;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/** Unpraise response listener */
class UnpraiseResponseListener implements VolleyEventListener {
    final ForumDetailActivity activity;
    UnpraiseResponseListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void volleyEvent(String action, String src, int connid, int what,
            String errDesc, String data, HashMap extra) {
        if (what == 1) {
            // Decrements the cached count, e.g. 6 becomes 5, without reading the response.
            activity.loveCounts = activity.loveCounts - 1;
            activity.isPraised = "0";
            activity.loveTotalView.setText("赞 " + activity.loveCounts);
            activity.setPraiseIcon(activity.isPraised);
        }
    }
}
