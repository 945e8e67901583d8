/*
 * Volley error callback for POST requests. It shows a request-failed toast, then reports
 * isRequested 0, status 0 and empty info and data to the VolleyEventListener, with the request's
 * key and params so the caller can match it.
 */
package com.rentelix.home.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelix.home.R;

import java.util.HashMap;

class PostErrorListener implements Response.ErrorListener {
	
	private final Context context;
	private final VolleyEventListener listener;
	private final String key;
	private final HashMap params;
	
	PostErrorListener(Context context, VolleyEventListener listener, String key, HashMap params) {
		this.context = context;
		this.listener = listener;
		this.key = key;
		this.params = params;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(context, R.string.error_req,Toast.LENGTH_SHORT).show();
		listener.volleyEvent(key,"post", 0,0,"","",params);
	}

}
