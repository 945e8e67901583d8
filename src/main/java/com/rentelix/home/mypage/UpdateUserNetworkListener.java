/*
 * Network callback that hands the response content to UpdateUserActivity.handleAvatarUploaded when
 * state is 1. Any other state is ignored without a message.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class UpdateUserNetworkListener implements VolleyEventListener {
    final UpdateUserActivity activity;

    UpdateUserNetworkListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        if (state == 1) {
            activity.handleAvatarUploaded(content);
        }
    }
}
