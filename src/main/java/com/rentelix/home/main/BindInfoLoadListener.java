/*
 * Forwards the reply of the property search request to the activity's parseSearchResult with its
 * data and status. The tag, url, request code, info and map are dropped.
 */
package com.rentelix.home.main;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class BindInfoLoadListener implements VolleyEventListener {
    final BindInfoActivity activity;

    BindInfoLoadListener(BindInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String tag, String url, int requestCode, int status, String info, String data, HashMap map) {
        activity.parseSearchResult(data, status);
    }
}
