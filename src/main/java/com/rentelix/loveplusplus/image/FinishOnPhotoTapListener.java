/*
 * Closes the hosting activity when the user taps on the zoomable photo; ImageDetailFragment
 * registers it on its ImageZoomAttacher, and the tap coordinates are ignored.
 */
package com.rentelix.loveplusplus.image;

import android.view.View;

import com.rentelix.photoview.ImageZoomAttacher;

class FinishOnPhotoTapListener
	implements ImageZoomAttacher.OnPhotoTapListener
{
	final ImageDetailFragment fragment;

	FinishOnPhotoTapListener(ImageDetailFragment imagedetailfragment)
	{
		fragment = imagedetailfragment;
	}

	@Override
	public void onPhotoTap(View view, float f, float f1)
	{
		fragment.getActivity().finish();
	}
}
