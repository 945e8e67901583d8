/*
 * Grows the menu view from three-quarters size to full size as it slides open, scaling about its
 * center.
 */
package com.rentelix.home.defineview;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class BehindMenuTransformer implements SlidingMenu.CanvasTransformer {
	final HomeMenuController menu;

	BehindMenuTransformer(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// 缩放
		float scale = (float) (0.75 + 0.25 * percentOpen);
		canvas.scale(scale, scale, canvas.getWidth() / 2,
				canvas.getHeight() / 2);
	}
}
