/*
 * Passes a successful reply-list response to the activity's parseComments; on any other result it
 * ends the list's refresh and resets its load-more state.
 */
package com.rentelix.home.forum;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/** Reply list response listener */
class ReplyListResponseListener implements VolleyEventListener {
    final ForumDetailActivity activity;
    ReplyListResponseListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void volleyEvent(String action, String src, int connid, int what,
            String errDesc, String data, HashMap extra) {
        if (what == 1) {
            activity.parseComments(data);
        } else {
            // listView is checked for null before these calls.
            if (activity.listView != null) {
                activity.listView.finishRefresh();
                activity.listView.resetLoadMoreState();
            }
        }
    }
}
