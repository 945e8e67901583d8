/*
 * Handles the credit reply for the personal page and passes the raw response text to
 * owner.parseCredit.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class MyPageCreditListener implements VolleyEventListener {
    final MyPageActivity owner;

    MyPageCreditListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode, int successCode,
                            String msg, String response, HashMap data) {
        // Only successCode 1 is parsed. Any other result is ignored, and the owner's credit fields
        // keep their earlier values.
        if (successCode == 1) {
            owner.parseCredit(response);
        }
    }
}
