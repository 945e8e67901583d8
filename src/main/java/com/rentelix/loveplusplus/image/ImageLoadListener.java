/*
 * Follows the image load started by ImageDetailFragment: it shows the spinner when loading starts,
 * hides it and shows a Chinese error toast on failure, and on success stores the bitmap for saving
 * and refreshes the zoom attacher.
 */
package com.rentelix.loveplusplus.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener
{
	final ImageDetailFragment fragment;

	ImageLoadListener(ImageDetailFragment imagedetailfragment)
	{
		fragment = imagedetailfragment;
	}

	@Override
	public void onLoadingStarted(String s, View view)
	{
		// Cleared so the save button does nothing until a new bitmap arrives.
		fragment.loadedBitmap=null;
		fragment.progressBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason)
	{
		String message = null;
		switch (failReason.getType()) {
			case IO_ERROR:
				message = "图片加载失败";
				break;
			case DECODING_ERROR:
				message = "图片无法显示";
				break;
			case NETWORK_DENIED:
				message = "网络有问题，无法下载";
				break;
			case OUT_OF_MEMORY:
				message = "图片太大无法显示";
				break;
			case UNKNOWN:
				message = "未知的错误";
				break;
		}
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();

		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap)
	{
		fragment.loadedBitmap=bitmap;
		fragment.progressBar.setVisibility(View.GONE);
		// Lets the attacher recompute its scaling for the newly loaded drawable.
		fragment.attacher.update();
	}
}
