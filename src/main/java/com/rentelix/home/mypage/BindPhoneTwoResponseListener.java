/*
 * Reports the outcome of a captcha send on the second rebind screen to its owner.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class BindPhoneTwoResponseListener implements VolleyEventListener {
    final UpdateBindPhoneTwoActivity owner;

    BindPhoneTwoResponseListener(UpdateBindPhoneTwoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode, int successCode,
                            String msg, String response, HashMap data) {
        // Forwards successCode together with the server's msg text; responseCode and the body are
        // ignored.
        owner.onCaptchaResult(successCode, msg);
    }
}
