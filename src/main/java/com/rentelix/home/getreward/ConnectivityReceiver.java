/*
 * Watches connectivity broadcasts for RewardHomeActivity. If the network drops before the first
 * page response has arrived, it shows the no-internet view once. When the network comes back after
 * that drop, it hides the view and reloads the list. The two flags make each drop and each
 * recovery act only once.
 */
package com.rentelix.home.getreward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

class ConnectivityReceiver extends BroadcastReceiver {
	final RewardHomeActivity activity;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private boolean wasDisconnected;
	private boolean disconnectNotified;

	ConnectivityReceiver(RewardHomeActivity rewardHomeActivity) {
		activity = rewardHomeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			connectivityManager = (ConnectivityManager) activity.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
			// A null active network, or one that reports it is not available, counts as
			// disconnected.
			if (!(networkInfo == null || !networkInfo.isAvailable())) {
				if (wasDisconnected) {
					disconnectNotified = false;
					wasDisconnected = false;
					activity.noInternetView.setVisibility(View.GONE);
					activity.refresh();
				}
			} else if (!disconnectNotified && !activity.firstLoadDone) {
				wasDisconnected = true;
				disconnectNotified = true;
				activity.noInternetView.setVisibility(View.VISIBLE);
			}
		}
	}
}
