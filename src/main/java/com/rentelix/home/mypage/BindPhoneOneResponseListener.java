/*
 * Passes the result of a captcha send from the first rebind step back to its screen.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class BindPhoneOneResponseListener implements VolleyEventListener {
    final UpdateBindPhoneOneActivity owner;

    BindPhoneOneResponseListener(UpdateBindPhoneOneActivity owner) {
        this.owner = owner;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode, int successCode,
                            String msg, String response, HashMap data) {
        // Only successCode is forwarded; responseCode, msg and the response body are all dropped
        // here.
        owner.onCaptchaSent(successCode);
    }
}
