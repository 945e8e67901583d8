/*
 * Watches connectivity broadcasts for the home page. When the network drops before any home page
 * data has loaded, it shows the no-network view once. When a network becomes available after that,
 * it hides the view and reloads the content. Two flags limit this to one show and one reload per
 * outage.
 */
package com.rentelix.home.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

// 监听网络状态广播
class NetworkChangeReceiver extends BroadcastReceiver {

    final HomePageActivity activity;
    /**
     * Set when the no-network view was shown; a later reconnection triggers a reload only while
     * this is true.
     */
    private boolean pendingReconnect;
    /**
     * Keeps repeated loss broadcasts from showing the view again.
     */
    private boolean noInternetShown;
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    NetworkChangeReceiver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                if (pendingReconnect) {
                    noInternetShown = false;
                    pendingReconnect = false;
                    activity.llNoInternet.setVisibility(View.GONE);
                    activity.setContentData();
                }
            } else {
                // 网络不可用
                if (!noInternetShown && !activity.isShowHomepage) {
                    pendingReconnect = true;
                    noInternetShown = true;
                    activity.llNoInternet.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
