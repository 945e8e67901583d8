/*
 * Handles the reply to an invite share report. Only a resultState of 1 calls
 * InviteCodeActivity.onInviteSuccess, passing the share URL captured at construction. Every other
 * result is ignored.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class ShareResponseListener implements VolleyEventListener {
    final InviteCodeActivity activity;
    private final String shareUrl;

    ShareResponseListener(InviteCodeActivity inviteCodeActivity, String shareUrl) {
        this.activity = inviteCodeActivity;
        this.shareUrl = shareUrl;
    }

    @Override
    public void volleyEvent(String url, String tag, int type, int resultState, String msg, String jsondata, HashMap uriparams) {

        if (resultState == 1) {
            activity.onInviteSuccess(this.shareUrl);
        }
    }
}
