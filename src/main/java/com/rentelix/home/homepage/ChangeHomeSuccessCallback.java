/*
 * Same reaction as the reload callback: a reply with status 1 makes the activity call
 * parseChangHome, and any other status does nothing.
 */
package com.rentelix.home.homepage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class ChangeHomeSuccessCallback implements VolleyEventListener {
    final TeaAndDishActivity activity;

    ChangeHomeSuccessCallback(TeaAndDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestTag, String purpose, int responseStatus, int status, String info, String data, HashMap params) {
        if (status == 1) {
            activity.parseChangHome();
        }
    }
}
