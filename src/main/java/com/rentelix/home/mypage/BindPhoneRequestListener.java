/*
 * Network callback that keeps the phone number and code given at construction. Only when a request
 * ends with state 1 does it hand both to BindPhoneActivity.bindPhone; other states are dropped
 * without feedback.
 */
package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class BindPhoneRequestListener implements VolleyEventListener {
    private final String phone;
    private final String code;
    final BindPhoneActivity activity;

    BindPhoneRequestListener(BindPhoneActivity activity,
            String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        if (state == 1) {
            activity.bindPhone(phone, code);
        }
    }
}
