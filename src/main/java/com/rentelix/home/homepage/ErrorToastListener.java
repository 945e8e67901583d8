/*
 * Volley error callback that tells the user a request failed with a short toast, appending the
 * error's string form after a fixed prefix.
 */
package com.rentelix.home.homepage;

import android.widget.Toast;

import com.android.volley.VolleyError;

class ErrorToastListener implements com.android.volley.Response.ErrorListener{
	final GroupOrderActivity activity;
	ErrorToastListener(GroupOrderActivity activity){
		this.activity  = activity  ;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity.mContext, "请求失败:"+error, Toast.LENGTH_SHORT).show();
	}

}
