/*
 * When the head image on the comment screen fails to load, shows the bundled default
 * xgj_head_image drawable in its place.
 */
package com.rentelix.home.xgj;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelix.home.R;

class CommentImageErrorListener implements Response.ErrorListener {
	final OrderCommentActivity activity;

	CommentImageErrorListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.headImageView.setImageResource(R.drawable.xgj_head_image);
	}
}
