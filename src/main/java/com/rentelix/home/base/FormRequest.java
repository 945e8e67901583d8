package com.rentelix.home.base;

import com.a.a.a.k;
import com.a.a.q;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FormRequest extends k {
	private final Map params;
	public FormRequest(int method, String url, Map requestParams,
			q.b_2 listener, q.a_2 errorListener) {
		super(method, url, listener, errorListener);
		params = requestParams;
	}

	@Override
	protected Map<String, String> l() {
		return params;
	}
	@Override
	protected q a(com.a.a.k response) {
		// Response headers are stored before the response is parsed.
		MyApp.getInstance().saveCookies(response.a);
		return super.a(response);
	}		
	@Override
	public Map g() throws com.a.a.a_2 {
		Map headers = super.g();
		// An empty or null map is replaced with a new HashMap before the cookie is added. A
		// non-empty map is changed in place.
		if (headers == null
				|| headers.equals(Collections.emptyMap())) {
			headers = new HashMap();
		}
		
		MyApp.getInstance().addCookieHeader(headers);
		return headers;
	}
}
