/*
 * Saves the fragment's loaded image to the gallery when the save button is clicked.
 */
package com.rentelix.loveplusplus.image;

import android.view.View;

import com.rentelix.home.util.CommonUtils;

class SaveClickListener
		implements View.OnClickListener
{
	final ImageDetailFragment fragment;

	SaveClickListener(ImageDetailFragment imagedetailfragment)
	{
		fragment = imagedetailfragment;
	}

	@Override
	public void onClick(View v)
	{
		//保存图片到相册
		if(fragment.loadedBitmap!=null){
			// Does nothing while loading or after a failure, when loadedBitmap is null.
			CommonUtils.saveBitmapToGallery(fragment.getActivity(), fragment.loadedBitmap);
		}
	}
}
