/*
 * Handles the add-to-cart tap on a goods block in a shop category's header. It first asks the
 * fragment whether one more unit is allowed. If so, it floats a cart icon from the goods image
 * toward the home cart along a curved path. When the flight ends, CartAnimationListener receives
 * the item map, the old count and the count label.
 */
package com.rentelix.home.main_fragment;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

/**
 * 分类页头部单品的“加入购物车”：图标沿抛物线飞向首页购物车，飞到后数量加一
 */
class AddToCartClickListener implements View.OnClickListener {

	final HomePagerFragment fragment;
	private final int position;
	private final ImageView goodsIcon;
	private final TextView countView;

	AddToCartClickListener(HomePagerFragment fragment, int position, ImageView goodsIcon, TextView countView) {
		this.fragment = fragment;
		this.position = position;
		this.goodsIcon = goodsIcon;
		this.countView = countView;
	}

	@Override
	public void onClick(View view) {
		// position indexes the fragment's header blocks (categories), not its list rows.
		HashMap itemData = (HashMap) fragment.categories.get(position);
		int count = CommonUtils.getMapInt(itemData, "sql_goodsNum");
		// The check uses the count after this tap. canAddToCart may open the login page or show a
		// stock or limit toast, and then nothing animates.
		if (!fragment.canAddToCart(itemData, count + 1)) {
			return;
		}
		ImageView flyingIcon = fragment.createFlyingIcon(goodsIcon);
		int[] cartPos = new int[2];
		// The cart position is read in window coordinates, the same space the flying icon was
		// placed in.
		HomePagerFragmentAcitivty.carContainer.getLocationInWindow(cartPos);

		// X 方向匀速、Y 方向加速，合起来是一条抛物线
		TranslateAnimation translateX = new TranslateAnimation(0.0f, cartPos[0] - flyingIcon.getX(), 0.0f, 0.0f);
		translateX.setInterpolator(new LinearInterpolator());
		translateX.setFillAfter(true);
		TranslateAnimation translateY = new TranslateAnimation(0.0f, 0.0f, 0.0f, cartPos[1] - flyingIcon.getY());
		translateY.setInterpolator(new AccelerateInterpolator());
		translateY.setFillAfter(true);

		AnimationSet animSet = new AnimationSet(false);
		// The set itself does not keep its end state, although the child translations set
		// fillAfter.
		animSet.setFillAfter(false);
		animSet.addAnimation(translateX);
		animSet.addAnimation(translateY);
		animSet.setDuration(500L);
		// The listener gets the count from before the tap, so it can work out the new count.
		animSet.setAnimationListener(new CartAnimationListener(this, flyingIcon, itemData, count, countView));
		flyingIcon.startAnimation(animSet);
	}
}
