/*
 * Volley callback for the config request that forwards the response body to
 * CommonDataService.parseConfig only when the reported status is 1; other outcomes are dropped.
 */
package com.rentelix.home.service;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class ConfigCallback implements VolleyEventListener{
	
	final CommonDataService service;
	
	ConfigCallback(CommonDataService serviceObj){
		
		service = serviceObj;
	}

	@Override
	public void volleyEvent(String action, String tag, int statusCode,
			int status, String info, String result, HashMap userData) {
		
		if(status == 1){
			
			service.parseConfig(result);
		}		
	}
}
