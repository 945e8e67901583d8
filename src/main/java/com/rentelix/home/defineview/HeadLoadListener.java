/*
 * Volley success callback for the avatar request that puts the downloaded bitmap into the
 * controller's head image.
 */
package com.rentelix.home.defineview;

import android.graphics.Bitmap;

class HeadLoadListener implements com.android.volley.Response.Listener<Bitmap> {
	final HomeMenuController menu;

	HeadLoadListener(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		this.setHeadBitmap(bitmap);
	}

	public void setHeadBitmap(Bitmap bitmap) {
		// headImage is assigned in initViews, so the request that leads here must come after
		// createMenu.
		this.menu.headImage.setImageBitmap(bitmap);
	}
}
