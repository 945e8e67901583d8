/*
 * Handles the reply to the code check. Status 1 passes the response data to checkPhoneBound so the
 * flow continues; any other status dismisses the loading dialog and stops there.
 */
package com.rentelix.home.main;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class PhoneRegVerifyListener implements VolleyEventListener {
    final PhoneRegActivity activity;

    PhoneRegVerifyListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String tag, String url, int requestCode, int status, String info, String data, HashMap map) {
        if (status == 1) {
            activity.checkPhoneBound(data);
        } else {
            LoadingDialog.dismiss(activity.context);
        }
    }
}
