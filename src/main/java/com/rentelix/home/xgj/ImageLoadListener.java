/*
 * Resizes the goods image once its bitmap loads: the width becomes the screen width and the height
 * keeps the bitmap's aspect ratio. The other loading events do nothing.
 */
package com.rentelix.home.xgj;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentelix.home.base.ScreenUtils;

class ImageLoadListener implements ImageLoadingListener {
	final GoodsDetailActivity activity;

	ImageLoadListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		int width = arg2.getWidth();
		int height = arg2.getHeight();

		ViewGroup.LayoutParams layoutParams = activity.goodsImage.getLayoutParams();
		layoutParams.width = ScreenUtils.getInstance().getScreenWidth();
		// Multiplying before dividing keeps integer precision: an 800x600 bitmap on a 1080-wide
		// screen gives 600*1080/800 = 810.
		layoutParams.height = (height * ScreenUtils.getInstance().getScreenWidth()) / width;
		activity.goodsImage.setLayoutParams(layoutParams);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}
}
