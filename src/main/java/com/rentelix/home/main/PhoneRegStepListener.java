/*
 * On status 1 it asks the activity to fetch the user's information again. On any other status it
 * only dismisses the loading dialog.
 */
package com.rentelix.home.main;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class PhoneRegStepListener implements VolleyEventListener {
    final PhoneRegActivity activity;

    PhoneRegStepListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String tag, String url, int requestCode, int status, String info, String data, HashMap map) {
        if (status == 1) {
            activity.fetchUserInfoAgain();
        } else {
            LoadingDialog.dismiss(activity.context);
        }
    }
}
