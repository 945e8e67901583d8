package com.rentelix.home.mypage;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class BindPhoneErrorListener implements VolleyEventListener {
    final BindPhoneActivity activity;

    BindPhoneErrorListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestId, String url, int taskId,
            int state, String message, String content, HashMap info) {
        // Every state, success included, is passed on; handleCaptchaResponse must tell success from failure
        // itself.
        BindPhoneActivity.dispatchCaptchaResponse(activity, state, message);
    }
}
