/*
 * Volley success listener that casts the response to a Bitmap and shows it in the goods image view
 * of GroupBuyActivity.
 */
package com.rentelix.home.group_buy;

import android.graphics.Bitmap;

class ImageBitmapResponse implements com.android.volley.Response.Listener {

    final GroupBuyActivity activity;

    ImageBitmapResponse(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        setBitmap((Bitmap) response);
    }

    public void setBitmap(Bitmap bitmap) {
        activity.goodsImageView.setImageBitmap(bitmap);
    }
}
