/*
 * Volley callback for the nearby-community request that passes every response body to
 * LocDataService.parseNearby, whatever status it reports.
 */
package com.rentelix.home.service;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class NearbyCallback implements VolleyEventListener{
	final LocDataService service;
	
	NearbyCallback(LocDataService obj){
		
		service = obj;
	}

	@Override
	public void volleyEvent(String action, String tag, int statusCode,
			int status, String info, String result, HashMap userData) {
		
		service.parseNearby(result);
	}
	

}
