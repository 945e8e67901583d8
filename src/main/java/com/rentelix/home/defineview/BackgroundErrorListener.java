package com.rentelix.home.defineview;

import com.rentelix.home.R;

class BackgroundErrorListener implements com.a.a.q.a_2 {
	final HomeMenuController menu;

	BackgroundErrorListener(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void onErrorResponse(com.a.a.v volleyError) {
		// A failed download restores the same default drawable that createMenu set.
		this.menu.slidingMenu
				.setBackgroundResource(R.drawable.backgroundhomepager);
	}
}
