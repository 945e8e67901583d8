/*
 * Volley error callback for the launch advert image download; failures are ignored, so no advert
 * file is written.
 */
package com.rentelix.home.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdvertErrorListener implements Response.ErrorListener {
	
	final CommonDataService service;
	
	AdvertErrorListener(CommonDataService serviceObj){
		service = serviceObj;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		//暂不处理
	}

}
