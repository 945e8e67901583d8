/*
 * Volley success callback for home page data that marks the page as shown, closes the loading
 * dialog and passes the response to parseHomepageData.
 */
package com.rentelix.home.homepage;

import com.android.volley.Response;
import com.rentelix.home.defineview.LoadingDialog;

class HomepageResponseListener implements Response.Listener<String> {

    final HomePageActivity activity;

    HomepageResponseListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Once this flag is set, NetworkChangeReceiver no longer shows the no-network view.
        activity.isShowHomepage = true;
        LoadingDialog.dismiss(activity.mContext);
        activity.parseHomepageData(response);
    }
}
