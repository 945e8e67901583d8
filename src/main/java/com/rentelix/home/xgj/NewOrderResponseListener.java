/*
 * Closes the loading dialog first and then passes the raw reply and code to handleSaveInfo, so the
 * dialog goes away whether the code means success or failure.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class NewOrderResponseListener implements VolleyEventListener {
    final SubOrderXGJNewActivity activity;

    NewOrderResponseListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String business, String flag, int type, int code, String messgae, String response, HashMap extraMap) {
        LoadingDialog.dismiss(activity.context);
        activity.handleSaveInfo(response, code);
    }
}
