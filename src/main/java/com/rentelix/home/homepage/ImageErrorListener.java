/*
 * When an image request fails, puts the app launcher drawable into the goods image view so the
 * view still shows a fallback picture.
 */
package com.rentelix.home.homepage;

import com.android.volley.VolleyError;
import com.rentelix.home.R;

class ImageErrorListener implements com.android.volley.Response.ErrorListener{
	final GroupOrderActivity  activity  ;
	ImageErrorListener(GroupOrderActivity  activity ){
		this.activity  = activity  ;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.ivGoodsImage.setImageResource(R.drawable.ic_launcher);
	}
}
