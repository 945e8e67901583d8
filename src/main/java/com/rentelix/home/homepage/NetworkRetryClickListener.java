/*
 * Retry button handler for the no-network view: if a connection is present it hides the view and
 * reloads the page content, otherwise the view stays shown for another try.
 */
package com.rentelix.home.homepage;

import android.view.View;

import com.rentelix.home.util.CommonUtils;

class NetworkRetryClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    NetworkRetryClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isNetworkConnected(activity.mContext)) {
            activity.llNoInternet.setVisibility(View.GONE);
            activity.setContentData();
        } else {
            activity.llNoInternet.setVisibility(View.VISIBLE);
        }
    }
}
