/*
 * Volley error listener that puts the loading_image_icon placeholder into the goods image view
 * when the image request fails.
 */
package com.rentelix.home.group_buy;

import com.rentelix.home.R;

class ImageErrorResponse implements com.android.volley.Response.ErrorListener {

    final GroupBuyActivity activity;

    ImageErrorResponse(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.goodsImageView.setImageResource(R.drawable.loading_image_icon);
    }

}
