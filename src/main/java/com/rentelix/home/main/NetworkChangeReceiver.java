/*
 * Reacts to connectivity broadcasts by showing one toast when the network is lost and one when it
 * returns. In each case it re-broadcasts the state as an "internet" action with the boolean extra
 * "isInternet". Two flags control this. disconnectNotified stops repeated disconnect events from
 * toasting again. wasDisconnected lets the connected branch act only after a loss has been
 * reported.
 */
package com.rentelix.home.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

class NetworkChangeReceiver extends BroadcastReceiver {
	final MainActivity activity;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;

	/**
	 * Starts false, so a connected event that arrives before any loss produces no toast and no
	 * broadcast.
	 */
	private boolean wasDisconnected = false;
	private boolean disconnectNotified = false;

	NetworkChangeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			String netWorkStates = "";
			connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				String name = networkInfo.getTypeName();
				if (wasDisconnected) {
					netWorkStates = name + "网络已连接";
					Toast.makeText(activity, netWorkStates, Toast.LENGTH_LONG).show();
					disconnectNotified = false;
					wasDisconnected = false;
					
					Intent internetIntent = new Intent();
					internetIntent.putExtra("isInternet", true);  
					internetIntent.setAction("internet");
					activity.sendBroadcast(internetIntent);  
				}
			} else {
				// Example: two disconnect events in a row give one toast and one broadcast. A
				// later connect then resets both flags, so the next loss is reported again.
				if (!disconnectNotified) {
					netWorkStates = "网络已断开";
					Toast.makeText(activity, netWorkStates, Toast.LENGTH_LONG).show();
					wasDisconnected = true;
					disconnectNotified = true;
					
					Intent internetIntent = new Intent();
					internetIntent.putExtra("isInternet", false);  
					internetIntent.setAction("internet");
					activity.sendBroadcast(internetIntent);
				}
			}

		}

	}

}
