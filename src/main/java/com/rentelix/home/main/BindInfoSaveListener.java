/*
 * Passes the data and status of a completed request to the activity's parseVillageList. The other
 * callback arguments, including the info message, are ignored.
 */
package com.rentelix.home.main;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class BindInfoSaveListener implements VolleyEventListener {
    final BindInfoActivity activity;

    BindInfoSaveListener(BindInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String tag, String url, int requestCode, int status, String info, String data, HashMap map) {
        activity.parseVillageList(data, status);
    }
}
