/*
 * For a loaded bitmap, runs it through CommonUtils.toCircleBitmap and shows the returned bitmap in
 * the group order screen's goods image view instead of the raw download.
 */
package com.rentelix.home.homepage;

import android.graphics.Bitmap;

import com.rentelix.home.util.CommonUtils;

class ImageResponseListener  implements com.android.volley.Response.Listener<Bitmap>{
	final GroupOrderActivity  activity  ;
	ImageResponseListener(GroupOrderActivity  activity){
		this.activity  = activity  ;
	}
	@Override
	public void onResponse(Bitmap response) {
		Bitmap backUp = CommonUtils.toCircleBitmap(response);
		activity.ivGoodsImage.setImageBitmap(backUp);
	}

}
