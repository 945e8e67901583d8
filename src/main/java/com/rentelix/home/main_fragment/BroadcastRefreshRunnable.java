/*
 * Runnable that, when run, makes the pull-to-refresh layout of the receiver's fragment start a
 * refresh by itself, as if pulled.
 */
package com.rentelix.home.main_fragment;

class BroadcastRefreshRunnable implements Runnable {
	final HomePagerFragment.ReceiveBroadCast receiver;

	BroadcastRefreshRunnable(HomePagerFragment.ReceiveBroadCast receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		this.receiver.fragment.refreshLayout.autoRefresh();
	}
}
