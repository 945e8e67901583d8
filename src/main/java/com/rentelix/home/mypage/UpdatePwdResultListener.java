/*
 * Network callback that calls UpdatePwdActivity.onUpdateSuccess only when state equals 1. For any
 * other state it does nothing, so no message is shown from here.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class UpdatePwdResultListener implements VolleyEventListener {
    final UpdatePwdActivity activity;

    UpdatePwdResultListener(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        if (state == 1) {
            activity.onUpdateSuccess();
        }
    }
}
