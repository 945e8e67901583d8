/*
 * Handles the reply to a registration request. On status 1 it asks the activity to load the user's
 * information and shows the server's info text as a toast. Any other status is ignored.
 */
package com.rentelix.home.main;

import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class PhoneRegDoneListener implements VolleyEventListener {
    final PhoneRegActivity activity;

    PhoneRegDoneListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String tag, String url, int requestCode, int status, String info, String data, HashMap map) {
        if (status == 1) {
            activity.fetchUserInfo();
            Toast.makeText(activity.context, info, Toast.LENGTH_SHORT).show();
        }
    }
}
