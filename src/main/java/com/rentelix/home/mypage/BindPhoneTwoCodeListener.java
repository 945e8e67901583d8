/*
 * Carries the checked phone into the second rebind step's captcha result and lets the owner decide
 * whether to bind it.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class BindPhoneTwoCodeListener implements VolleyEventListener {
    final UpdateBindPhoneTwoActivity owner;
    private final String phone;

    BindPhoneTwoCodeListener(UpdateBindPhoneTwoActivity owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode, int successCode,
                            String msg, String response, HashMap data) {
        // The outcome depends only on successCode; responseCode, msg and the body are dropped.
        owner.bindAfterVerify(phone, successCode);
    }
}
