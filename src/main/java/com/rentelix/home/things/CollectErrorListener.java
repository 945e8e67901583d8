/*
 * Volley error callback for the collect request on ThingsDetailActivity; it only shows a short
 * toast with the error appended to the failure text.
 */
package com.rentelix.home.things;

import android.widget.Toast;

class CollectErrorListener implements com.android.volley.Response.ErrorListener {
	final ThingsDetailActivity activity;

	CollectErrorListener(ThingsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		Toast.makeText(activity.context, "请求失败:" + error, Toast.LENGTH_SHORT).show();
	}
}
