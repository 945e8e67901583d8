/*
 * Handles the user info reply for the personal page by closing the loading dialog and, on success,
 * passing the response to owner.connectRongIM.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class MyPageUserInfoListener implements VolleyEventListener {
    final MyPageActivity owner;

    MyPageUserInfoListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName,
                            int responseCode, int successCode,
                            String msg, String response, HashMap data) {
        // The dialog is dismissed before the success check, so it also closes when the request
        // fails.
        LoadingDialog.dismiss(owner.context);
        if (successCode == 1) {
            owner.connectRongIM(response);
        }
    }
}
