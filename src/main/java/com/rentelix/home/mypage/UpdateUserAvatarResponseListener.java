/*
 * Volley response callback that casts the raw response to Bitmap and shows it in the avatar view.
 * The request must therefore deliver a Bitmap, or the cast throws.
 */
package com.rentelix.home.mypage;

import android.graphics.Bitmap;

import com.android.volley.Response;

class UpdateUserAvatarResponseListener implements Response.Listener {
    final UpdateUserActivity activity;

    UpdateUserAvatarResponseListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Bitmap bitmap = (Bitmap) response;
        setAvatarBitmap(bitmap);
    }

    public void setAvatarBitmap(Bitmap bitmap) {
        activity.avatarImage.setImageBitmap(bitmap);
    }
}
