/*
 * Handles a successful Volley avatar request by showing the returned bitmap on the personal page.
 */
package com.rentelix.home.mypage;

import android.graphics.Bitmap;

class AvatarLoadListener implements com.android.volley.Response.Listener {
    final MyPageActivity owner;

    AvatarLoadListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o) {
        // The raw Listener type delivers the response as Object, so it is cast to Bitmap, and any
        // other type throws ClassCastException.
        setAvatarBitmap((Bitmap) o);
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        owner.avatarView.setImageBitmap(avatarBitmap);
    }
}
