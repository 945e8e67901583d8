/*
 * Opens the invite code screen from the personal page when the bound view is clicked, with no
 * analytics event and no extras.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    InviteClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent inviteIntent = new Intent(owner.context, InviteCodeActivity.class);
        owner.startActivity(inviteIntent);
    }
}
