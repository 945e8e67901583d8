/*
 * Closes the hosting activity when the user taps the image view; ImageDetailFragment registers it
 * next to the photo-tap listener, and the tap coordinates are ignored.
 */
package com.rentelix.loveplusplus.image;

import android.view.View;

import com.rentelix.photoview.ImageZoomAttacher;

/**
 * 监听类 -- 退出图片浏览界面
 */
class FinishOnViewTapListener
	implements ImageZoomAttacher.OnViewTapListener
{
	final ImageDetailFragment fragment;

	FinishOnViewTapListener(ImageDetailFragment imagedetailfragment)
	{
		fragment = imagedetailfragment;
	}

	@Override
	public void onViewTap(View view, float f, float f1)
	{
		//finish界面
		fragment.getActivity().finish();
	}
}
