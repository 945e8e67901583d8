package com.rentelix.home.mypage;

import com.rentelix.home.R;

/**
 * Any load error shows the bundled default avatar instead.
 */
class AvatarErrorListener implements com.a.a.q.a_2 {
    final MyPageActivity owner;

    AvatarErrorListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.a.a.v error) {
        owner.avatarView.setImageResource(R.drawable.noavatar_big);
    }
}
