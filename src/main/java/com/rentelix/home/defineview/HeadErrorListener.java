package com.rentelix.home.defineview;

import com.rentelix.home.R;

class HeadErrorListener implements com.a.a.q.a_2 {
	final HomeMenuController menu;

	HeadErrorListener(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void onErrorResponse(com.a.a.v volleyError) {
		// A failed avatar download falls back to the logged-out placeholder.
		this.menu.headImage
				.setImageResource(R.drawable.not_logged_in);
	}
}
