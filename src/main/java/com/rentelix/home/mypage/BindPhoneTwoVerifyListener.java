/*
 * Finishes the bind on the second rebind screen by handing the captured phone to the owner when
 * the server reports success.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class BindPhoneTwoVerifyListener implements VolleyEventListener {
    final UpdateBindPhoneTwoActivity owner;
    private final String phone;

    BindPhoneTwoVerifyListener(UpdateBindPhoneTwoActivity owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode, int successCode,
                            String msg, String response, HashMap data) {
        // Only successCode 1 counts as success. Any other value ends here with no callback and no
        // message.
        if (successCode == 1) {
            owner.onBindSuccess(phone);
        }
    }
}
