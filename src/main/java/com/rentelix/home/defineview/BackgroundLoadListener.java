/*
 * Volley success callback for the menu background image that wraps the decoded bitmap in a
 * BitmapDrawable and sets it on the controller's sliding menu.
 */
package com.rentelix.home.defineview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

class BackgroundLoadListener implements com.android.volley.Response.Listener<Bitmap> {
	final HomeMenuController menu;

	BackgroundLoadListener(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		this.applyBackground(bitmap);
	}

	/**
	 * The lint suppression is covered by the runtime SDK check below, which picks the setter that
	 * exists on the device.
	 */
	@SuppressLint("NewApi")
	public void applyBackground(Bitmap bitmap) {
		// setBackground only exists from API 16, so older devices take the setBackgroundDrawable
		// branch; both set the same drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Passing the activity's Resources gives the drawable the screen density, so the
			// bitmap is not rescaled as if it were at the default density.
			this.menu.slidingMenu.setBackground(new BitmapDrawable(
					this.menu.activity.getResources(), bitmap));
		} else {
			this.menu.slidingMenu
					.setBackgroundDrawable(new BitmapDrawable(
							this.menu.activity.getResources(), bitmap));
		}
	}
}
