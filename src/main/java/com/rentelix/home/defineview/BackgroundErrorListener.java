/*
 * Volley error callback for the menu background image that puts the default home-pager drawable
 * back on the sliding menu.
 */
package com.rentelix.home.defineview;

import com.rentelix.home.R;

class BackgroundErrorListener implements com.android.volley.Response.ErrorListener {
	final HomeMenuController menu;

	BackgroundErrorListener(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError volleyError) {
		// Any load failure falls back to the same drawable createMenu sets, so the menu is never
		// left without a background.
		this.menu.slidingMenu
				.setBackgroundResource(R.drawable.backgroundhomepager);
	}
}
