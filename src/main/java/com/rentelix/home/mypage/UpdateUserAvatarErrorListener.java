/*
 * Volley error callback for the avatar image request. Whenever loading fails, it shows the
 * noavatar_big drawable in the avatar view.
 */
package com.rentelix.home.mypage;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelix.home.R;

class UpdateUserAvatarErrorListener implements Response.ErrorListener {
    final UpdateUserActivity activity;

    UpdateUserAvatarErrorListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.avatarImage.setImageResource(R.drawable.noavatar_big);
    }
}
