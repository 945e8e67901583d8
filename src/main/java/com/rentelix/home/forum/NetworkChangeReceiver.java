/*
 * Watches connectivity broadcasts for the list screen. A lost connection shows the error view
 * once, and the next available connection hides it and reloads.
 */
package com.rentelix.home.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * @ClassName: NetworkChangeReceiver
 * 网络状态监听的广播接受类
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final ForumMainActivity activity;

    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    /**
     * wasDisconnected marks that this receiver showed the error view, so only that case triggers a
     * reload on reconnect; offlineShown stops repeated disconnect broadcasts from acting again.
     */
    private boolean wasDisconnected;
    private boolean offlineShown;

    NetworkChangeReceiver(ForumMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null || !networkInfo.isAvailable()) {
                // Nothing happens while activity.isLoading is true. RefreshDataCallback sets it
                // after a successful non-empty response, and from then on a drop neither shows the
                // error view nor arms the reload.
                if (!offlineShown && !activity.isLoading) {
                    wasDisconnected = true;
                    offlineShown = true;
                    activity.internetErrorView.setVisibility(View.VISIBLE);

                }

            } else if (wasDisconnected) {
                offlineShown = false;
                wasDisconnected = false;
                activity.internetErrorView.setVisibility(View.GONE);
                activity.reload();
            }

        }

    }

}
