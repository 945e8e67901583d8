/*
 * Passes the order-save reply to parseSaveInfo only when the code is 1; any other code is dropped
 * with no message and no change of state.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class OrderResponseListener implements VolleyEventListener {
    final SubOrderXGJActivity activity;

    OrderResponseListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String business, String flag, int type, int code, String messgae, String response, HashMap extraMap) {
        if (code == 1) {
            activity.parseSaveInfo(response);
        }
    }
}
