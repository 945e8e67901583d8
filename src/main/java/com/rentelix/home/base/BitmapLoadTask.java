/*
 * Background job run on ImageLoader's thread pool: it downloads one URL, stores the bitmap in the
 * shared cache, then posts a BitmapDeliverTask so the listener is called on the handler's thread.
 */
package com.rentelix.home.base;

import android.graphics.Bitmap;

import com.rentelix.home.util.CommonUtils;

class BitmapLoadTask implements Runnable {
	final ImageLoader imageLoader;
	private final String url;
	private final ImageLoader.OnBitmapLoadedListener listener;
	private final int id;
	private final int state;

	BitmapLoadTask(ImageLoader imageLoader, String url, ImageLoader.OnBitmapLoadedListener listener, int id, int state) {
		this.imageLoader = imageLoader;
		this.url = url;
		this.listener = listener;
		this.id = id;
		this.state = state;
	}

	public void run() {
		try {
			Bitmap bitmap = CommonUtils.downloadBitmap(url);
			ImageLoader.putBitmap(url, bitmap);
			imageLoader.post(new BitmapDeliverTask(this, this.listener, bitmap, this.id, this.state));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
