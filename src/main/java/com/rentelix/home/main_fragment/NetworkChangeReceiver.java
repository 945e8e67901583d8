/*
 * Tracks connectivity changes for the home screen and swaps between the pager and a no-network
 * view. On loss it shows one toast, broadcasts an internet intent with isInternet false and shows
 * the placeholder. On the first available network after a loss it shows a toast, broadcasts
 * isInternet true, restores the pager and reloads the village. Two flags keep repeated broadcasts
 * from showing the toast or reloading again.
 */
package com.rentelix.home.main_fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

/**
 * 监听网络状态改变,显示不同的视图
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    final HomePagerFragmentAcitivty activity;

    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    /**
     * disconnectNotified stops repeated loss handling while offline, and wasDisconnected lets
     * recovery run only after a loss was seen. Both start false, so being connected at the first
     * broadcast does nothing, and both reset together on recovery.
     */
    private boolean disconnectNotified;
    private boolean wasDisconnected;

    NetworkChangeReceiver(HomePagerFragmentAcitivty activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the active network is read from ConnectivityManager
        // rather than from the intent's extras.
        if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                String name = networkInfo.getTypeName();
                // For example, with two connect broadcasts in a row, the first after a loss
                // reloads and the second finds wasDisconnected false and does nothing.
                if (wasDisconnected) {
                    Toast.makeText(activity.context, name + "网络已连接", Toast.LENGTH_LONG).show();
                    disconnectNotified = false;
                    wasDisconnected = false;
                    Intent internetIntent = new Intent();
                    internetIntent.putExtra("isInternet", true);
                    internetIntent.setAction("internet");
                    activity.sendBroadcast(internetIntent);
                    activity.viewPager.setVisibility(View.VISIBLE);
                    activity.replaceInternetView.setVisibility(View.GONE);
                    activity.loadVillage();
                }
            } else if (!disconnectNotified) {
                Toast.makeText(activity.context, "网络已断开", Toast.LENGTH_LONG).show();
                wasDisconnected = true;
                disconnectNotified = true;
                Intent internetIntent = new Intent();
                internetIntent.putExtra("isInternet", false);
                internetIntent.setAction("internet");
                activity.sendBroadcast(internetIntent);
                activity.viewPager.setVisibility(View.GONE);
                activity.replaceInternetView.setVisibility(View.VISIBLE);
            }
        }
    }
}
