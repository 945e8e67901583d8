/*
 * Tracks connectivity changes for the errands activity. When the network is lost, it shows the
 * activity's error view. When the network returns after a drop this receiver recorded, it hides
 * the view and calls loadVillageInfo.
 */
package com.rentelix.home.xgj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * 网络状态监听广播 - 检测网络连通性变化
 */
class NetworkStateReceiver extends BroadcastReceiver {

    final ErrandsXGJActivity errandsActivity;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    /**
     * Set only when the banner is shown, so a reconnect reloads data only after a drop this
     * receiver saw.
     */
    private boolean wasDisconnected;
    private boolean bannerVisible;

    NetworkStateReceiver(ErrandsXGJActivity errandsActivity) {
        super();
        this.errandsActivity = errandsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            return;
        }

        connectivityManager = (ConnectivityManager) errandsActivity.getSystemService("connectivity");
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as offline.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (wasDisconnected) {
                bannerVisible = false;
                wasDisconnected = false;
                errandsActivity.internetErrorView.setVisibility(View.GONE);
                errandsActivity.loadVillageInfo();
            }
            return;
        }
        // The banner is not shown while the activity's loading flag is true, and it is not shown
        // again while it is already visible.
        if (!bannerVisible && !errandsActivity.loading) {
            wasDisconnected = true;
            bannerVisible = true;
            errandsActivity.internetErrorView.setVisibility(View.VISIBLE);
        }
    }
}
