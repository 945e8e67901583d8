/*
 * Handles a failed Volley avatar request by showing the bundled noavatar_big drawable in the
 * personal page's avatar view.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.R;

class AvatarErrorListener implements com.android.volley.Response.ErrorListener {
    final MyPageActivity owner;

    AvatarErrorListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        owner.avatarView.setImageResource(R.drawable.noavatar_big);
    }
}
