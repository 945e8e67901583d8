/*
 * Passes the result of a captcha check from the first rebind step back to its screen.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class BindPhoneOneCodeListener implements VolleyEventListener {
    final UpdateBindPhoneOneActivity owner;
    private final String phone;

    BindPhoneOneCodeListener(UpdateBindPhoneOneActivity owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode, int successCode,
                            String msg, String response, HashMap data) {
        // Only successCode and msg are used from the reply. The phone comes from construction, so
        // the owner learns which number was checked.
        owner.onCaptchaChecked(successCode, phone, msg);
    }
}
