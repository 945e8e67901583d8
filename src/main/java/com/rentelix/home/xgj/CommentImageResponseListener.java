/*
 * Shows a downloaded head image on the comment screen cropped to a circle, and shows the default
 * drawable instead if that step throws.
 */
package com.rentelix.home.xgj;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

class CommentImageResponseListener implements Response.Listener<Bitmap> {
	final OrderCommentActivity activity;

	CommentImageResponseListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		showBitmap(bitmap);
	}

	/** 将图片以圆形方式显示 **/
	public void showBitmap(Bitmap bitmap) {
		try {
			// Any exception from the circle conversion or from setImageBitmap goes to the catch
			// below, which restores the default image and logs the stack trace.
			Bitmap circleBitmap = CommonUtils.toCircleBitmap(bitmap);
			activity.headImageView.setImageBitmap(circleBitmap);
		}
		catch(Exception e) {
			activity.headImageView.setImageResource(R.drawable.xgj_head_image);
			e.printStackTrace();
		}
	}
}
