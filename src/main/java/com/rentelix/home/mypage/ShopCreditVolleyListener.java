/*
 * Handles the credit reply for the shop credit screen and passes the raw response to
 * owner.showCredit.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class ShopCreditVolleyListener implements VolleyEventListener {
    final ShopCreditActivity owner;

    ShopCreditVolleyListener(ShopCreditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode,
                            int successCode, String msg, String response, HashMap data) {
        // Only successCode 1 is shown. Other results leave the displayed credit unchanged with no
        // message.
        if (successCode == 1) {
            owner.showCredit(response);
        }
    }
}
