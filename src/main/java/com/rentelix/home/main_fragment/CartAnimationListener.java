/*
 * View-animation callback for the add-to-cart effect. While the animation runs, the fragment's
 * animating flag is false, and it is set back to true when the animation ends. At the end, the
 * flying image is hidden and the item's count is raised by one. The new count is then passed to
 * the fragment together with the text view that shows it.
 */
package com.rentelix.home.main_fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

class CartAnimationListener implements Animation.AnimationListener {
	private final ImageView imageView;
	private final HashMap params;
	private final int index;
	private final TextView textView;
	final AddToCartClickListener owner;

	CartAnimationListener(AddToCartClickListener owner, ImageView imageView,
			HashMap params, int index,TextView textView) {
		this.owner = owner;
		this.imageView = imageView;
		this.params = params;
		this.index = index;
		this.textView = textView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.fragment.animating = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.imageView.setVisibility(View.GONE);
		// The new count is index plus one as a string, so index 2 stores "3". The same value goes
		// to updateGoodsCount.
		this.params.put("sql_goodsNum", (index + 1) + "");
		owner.fragment.updateGoodsCount(this.params, (index + 1) + "",textView);
		owner.fragment.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
