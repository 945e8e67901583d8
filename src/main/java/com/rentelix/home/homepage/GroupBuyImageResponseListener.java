/*
 * Shows a loaded goods image in the activity's image view. CommonUtils.toCircleBitmap first turns
 * it into a round bitmap, and only that rounded copy is set.
 */
package com.rentelix.home.homepage;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.rentelix.home.util.CommonUtils;

class GroupBuyImageResponseListener implements Response.Listener<Bitmap> {

    final GroupBuyActivity activity;

    GroupBuyImageResponseListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        Bitmap roundBitmap = CommonUtils.toCircleBitmap(bitmap);
        activity.groupGoodsImage.setImageBitmap(roundBitmap);
    }
}
