/*
 * Network callback that captures the nickname, flag and birthday sent in a profile update. Only on
 * state 1 does it pass them to onUserInfoUpdated, in that order.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class UpdateUserSubmitListener implements VolleyEventListener {
    /**
     * These fields keep the values that were sent rather than re-reading the form. Edits made
     * before the response arrives therefore do not reach onUserInfoUpdated.
     */
    private final String secondValue;
    private final String firstValue;
    private final String thirdValue;
    final UpdateUserActivity activity;

    UpdateUserSubmitListener(UpdateUserActivity activity,
            String nickname, String flag, String birthday) {
        this.activity = activity;
        this.firstValue = nickname;
        this.secondValue = flag;
        this.thirdValue = birthday;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        if (state == 1) {
            activity.onUserInfoUpdated(firstValue, secondValue,
                    thirdValue);
        }
    }
}
