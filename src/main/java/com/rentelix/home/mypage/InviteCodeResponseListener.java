/*
 * Handles the reply for invite records. A resultState of 1 passes the JSON to
 * InviteCodeActivity.handleRecordsResponse. Any other value stops the list's refresh and resets
 * its load-more state.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class InviteCodeResponseListener implements VolleyEventListener {
    final InviteCodeActivity activity;

    InviteCodeResponseListener(InviteCodeActivity inviteCodeActivity) {
        this.activity = inviteCodeActivity;
    }

    @Override
    public void volleyEvent(String url, String tag, int type, int resultState, String msg, String jsondata, HashMap uriparams) {
        if (resultState == 1) {
            activity.handleRecordsResponse(jsondata);

        } else if (activity.listView != null){
            activity.listView.finishRefresh();
            activity.listView.resetLoadMoreState();
        }
    }
}
