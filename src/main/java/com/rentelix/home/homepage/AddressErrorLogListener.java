/*
 * Volley error callback that only writes the failure to the log under the tag TAG, passing the
 * error itself as the throwable so its stack trace is recorded too.
 */
package com.rentelix.home.homepage;

import android.util.Log;

import com.android.volley.VolleyError;

class AddressErrorLogListener implements com.android.volley.Response.ErrorListener{
	final GroupOrderActivity activity      ;
	AddressErrorLogListener(GroupOrderActivity activity){
		this.activity  = activity  ;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("TAG", error.getMessage(), error);
	}
}
