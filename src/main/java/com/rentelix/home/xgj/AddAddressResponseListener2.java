/*
 * Handles the server reply to saving an address. Only a code of 1 calls showSuccessAndGoHome;
 * every other code leaves the screen as it is and shows no message.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class AddAddressResponseListener2 implements VolleyEventListener {
    final AddAddressXGJActivity activity;

    AddAddressResponseListener2(AddAddressXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String business, String flag, int type, int code, String messgae, String response, HashMap extraMap) {
        if (code == 1) {
            activity.showSuccessAndGoHome();
        }
    }
}
