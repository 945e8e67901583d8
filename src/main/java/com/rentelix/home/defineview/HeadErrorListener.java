/*
 * Volley error callback for the avatar request that shows the not-logged-in placeholder in the
 * controller's head image.
 */
package com.rentelix.home.defineview;

import com.rentelix.home.R;

class HeadErrorListener implements com.android.volley.Response.ErrorListener {
	final HomeMenuController menu;

	HeadErrorListener(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError volleyError) {
		// This sets the image content, while the logged-out path in initViews sets the same
		// drawable as the background instead.
		this.menu.headImage
				.setImageResource(R.drawable.not_logged_in);
	}
}
