/*
 * Receives a bitmap from a Volley request and shows it in the detail activity's headImage view;
 * setBitmap can also be called directly with any bitmap.
 */
package com.rentelix.home.forum;

import android.graphics.Bitmap;

import com.android.volley.Response;

/** Head image response listener */
class BitmapResponseListener implements Response.Listener<Bitmap> {
    final ForumDetailActivity activity;
    BitmapResponseListener(ForumDetailActivity activity) { this.activity = activity; }
    @Override public void onResponse(Bitmap bitmap) { setBitmap(bitmap); }
    public void setBitmap(Bitmap head) {
        activity.headImage.setImageBitmap(head);
    }
}
