/*
 * Receives the decoded launch advert bitmap from Volley and hands it to the owning service, which
 * writes it to storage.
 */
package com.rentelix.home.service;

import android.graphics.Bitmap;

import com.android.volley.Response;

class AdvertResponseListener implements Response.Listener<Bitmap> {
	
	final CommonDataService service;
	
	AdvertResponseListener(CommonDataService serviceObj){
		service = serviceObj;
	}

	@Override
	public void onResponse(Bitmap response) {
		
		this.deliverBitmap(response);
	}
	
	public void deliverBitmap(Bitmap response){
		
		service.saveAdvert(response);
	}
}
