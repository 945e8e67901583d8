/*
 * Animator-based counterpart of the add-to-cart callback. The fragment's animating flag is false
 * while the animator runs. On end, the image is hidden, the item's goods count is raised by one,
 * and the fragment's static badge update is called with the new value.
 */
package com.rentelix.home.main_fragment;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

class CartAnimatorListener implements Animator.AnimatorListener {
	private final ImageView imageView;
	private final HashMap params;
	private final int index;
	final HomePagerFragment fragment;

	CartAnimatorListener(HomePagerFragment fragment, ImageView imageView,
			HashMap params, int index) {
		this.fragment = fragment;
		this.imageView = imageView;
		this.params = params;
		this.index = index;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		this.fragment.animating = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.imageView.setVisibility(View.GONE);
		// The count is written into the shared params map before the badge update reads it. For
		// example, index 0 becomes "1".
		this.params.put("sql_goodsNum", (index + 1) + "");
		HomePagerFragment.updateCartBadge(this.fragment, this.params, (index + 1)
				+ "");
		this.fragment.animating = true;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
