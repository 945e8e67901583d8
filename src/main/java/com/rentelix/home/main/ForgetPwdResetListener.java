/*
 * Request callback that, when showError is 1, calls the activity's resetPassword with the phone
 * and code stored at construction; any other value does nothing.
 */
package com.rentelix.home.main;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 重置密码回调
 */
class ForgetPwdResetListener implements VolleyEventListener {

    final ForgetPwdActivity activity;

    /**
     * These are fixed when the listener is made, so the reset uses the values of that request, not
     * what the inputs hold later.
     */
    private final String phone;
    private final String code;

    ForgetPwdResetListener(ForgetPwdActivity activityiL, String phone, String code) {
        this.activity = activityiL;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void volleyEvent(String requestUrl, String requestTag, int requestType, int showError, String headers, String response,
                            HashMap param) {
        if (showError == 1) {
            this.activity.resetPassword(phone, code);
        }
    }
}
