/*
 * Shows the downloaded head image on the order detail screen uncropped; if setting it throws, the
 * default drawable is shown and the stack trace is logged.
 */
package com.rentelix.home.xgj;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.rentelix.home.R;

class OrderDetailImageResponseListener implements Response.Listener<Bitmap> {
	final OrderDetailXGJActivity activity;

	OrderDetailImageResponseListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		showBitmap(bitmap);
	}

	/** 将图片显示 **/
	public void showBitmap(Bitmap bitmap) {
		try {
			activity.xgjHeadImage.setImageBitmap(bitmap);
		}
		catch(Exception e) {
			activity.xgjHeadImage.setImageResource(R.drawable.xgj_head_image);
			e.printStackTrace();
		}
	}
}
