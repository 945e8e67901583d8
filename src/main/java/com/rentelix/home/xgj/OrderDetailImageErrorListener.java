/*
 * When the head image on the order detail screen fails to load, shows the default drawable and
 * toasts the generic request-error string.
 */
package com.rentelix.home.xgj;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelix.home.R;

class OrderDetailImageErrorListener implements Response.ErrorListener {
	final OrderDetailXGJActivity activity;

	OrderDetailImageErrorListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.xgjHeadImage.setImageResource(R.drawable.xgj_head_image);
		Toast.makeText(activity.context, R.string.error_req, Toast.LENGTH_SHORT).show();
	}
}
