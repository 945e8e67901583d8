/*
 * Watches connectivity broadcasts and toggles the activity's no-internet panel. Two flags track
 * the state: the panel is shown once per outage, and only while the homepage has not yet loaded.
 * The first connected broadcast after such an outage hides the panel and reloads content through
 * setContentData.
 */
package com.rentelix.home.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

class NetworkChangeReceiver2 extends BroadcastReceiver {
    final TeaAndDishActivity activity;
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    /**
     * True only after this receiver has shown the panel, so a reconnect reloads content only once
     * per shown outage.
     */
    private boolean wasDisconnected;
    /**
     * Keeps repeated disconnected broadcasts from showing the panel again.
     */
    private boolean disconnectShown;

    NetworkChangeReceiver2(TeaAndDishActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            // A null active network counts as disconnected, like an unavailable one.
            if (info != null && info.isAvailable()) {// 网络已连接
                if (wasDisconnected) {
                    disconnectShown = false;
                    wasDisconnected = false;
                    activity.llNoInternet.setVisibility(View.GONE);
                    activity.setContentData();
                }
            } else {
                // Once isShowHomepage is true, disconnects are ignored, so a later reconnect does
                // not call setContentData either.
                if (!disconnectShown && !activity.isShowHomepage) {
                    wasDisconnected = true;
                    disconnectShown = true;
                    activity.llNoInternet.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
