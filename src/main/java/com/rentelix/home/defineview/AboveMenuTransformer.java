/*
 * Shrinks the content view as the sliding menu opens, pivoting on the right edge at half height,
 * so content recedes toward the menu side.
 */
package com.rentelix.home.defineview;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class AboveMenuTransformer implements SlidingMenu.CanvasTransformer {
	final HomeMenuController menu;

	AboveMenuTransformer(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// Scale falls linearly from 1.0 when closed to 0.9 when fully open, e.g. percentOpen 0.5
		// gives 0.95.
		float scale = (float) (1 - 0.1 * percentOpen);
		canvas.scale(scale, scale, canvas.getWidth(), canvas.getHeight() / 2);
	}
}
