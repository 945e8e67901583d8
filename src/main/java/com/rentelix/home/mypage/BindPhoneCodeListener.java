/*
 * Network callback tied to one phone number. When a request ends with state 1, it reports that
 * number to BindPhoneActivity.onBindSuccess. Any other state is ignored without feedback.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class BindPhoneCodeListener implements VolleyEventListener {
    private final String phone;
    final BindPhoneActivity activity;

    BindPhoneCodeListener(BindPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        if (state == 1) {
            activity.onBindSuccess(phone);
        }
    }
}
