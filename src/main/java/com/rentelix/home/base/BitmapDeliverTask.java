/*
 * Carries a finished download back to the caller: it is posted to the ImageLoader handler and,
 * when run on that handler's thread, hands the bitmap with the caller's id and state to the
 * listener.
 */
package com.rentelix.home.base;

import android.graphics.Bitmap;

class BitmapDeliverTask implements Runnable {
	final BitmapLoadTask task;
	private final ImageLoader.OnBitmapLoadedListener listener;
	private final Bitmap bitmap;
	private final int id;
	private final int state;

	BitmapDeliverTask(BitmapLoadTask task, ImageLoader.OnBitmapLoadedListener listener, Bitmap bitmap, int id, int state) {
		this.task = task;
		this.listener = listener;
		this.bitmap = bitmap;
		this.id = id;
		this.state = state;
	}

	public void run() {
		this.listener.onBitmapLoaded(this.bitmap, this.id, this.state);
	}
}
