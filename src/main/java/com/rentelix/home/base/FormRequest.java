/*
 * Volley string request that sends a map as form parameters and carries the stored session cookies
 * both ways: response headers go to MyApp.saveCookies before parsing, and outgoing headers get a
 * Cookie entry from MyApp.addCookieHeader.
 */
package com.rentelix.home.base;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FormRequest extends StringRequest {
	private final Map params;
	public FormRequest(int method, String url, Map requestParams,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		params = requestParams;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
	@Override
	protected Response parseNetworkResponse(com.android.volley.NetworkResponse response) {
		MyApp.getInstance().saveCookies(response.allHeaders.toArray(new com.android.volley.Header[0]));
		return super.parseNetworkResponse(response);
	}		
	@Override
	public Map getHeaders() throws com.android.volley.AuthFailureError {
		Map headers = super.getHeaders();
		// The default header map is the immutable empty map, so it is swapped for a HashMap before
		// a Cookie entry can be put in.
		if (headers == null
				|| headers.equals(Collections.emptyMap())) {
			headers = new HashMap();
		}
		
		MyApp.getInstance().addCookieHeader(headers);
		return headers;
	}
}
