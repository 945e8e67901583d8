/*
 * Listens for the reply to a change-home request and, when status is 1, has the activity parse the
 * changed home. Any other status is ignored.
 */
package com.rentelix.home.homepage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class ChangeHomeReloadCallback implements VolleyEventListener {
    final TeaAndDishActivity activity;

    ChangeHomeReloadCallback(TeaAndDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String requestTag, String purpose, int responseStatus, int status, String info, String data, HashMap parames) {
        // Only status 1 triggers parsing; the data and info strings are not read here.
        if (status == 1) {
            activity.parseChangHome();
        }
    }
}
