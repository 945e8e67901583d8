/*
 * Logs a MobclickAgent event and opens the profile edit screen with the personal page's avatar URL
 * and nickname as extras.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class UpdateUserClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    UpdateUserClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(owner.context, "wd_xgnc");
        Intent updateUserIntent = new Intent(owner.context, UpdateUserActivity.class);
        // The values are read at click time and may be null if the owner has not set them.
        updateUserIntent.putExtra("avatar", owner.avatarUrl);
        updateUserIntent.putExtra("name", owner.nickname);
        // Request code 2 identifies this launch when its result is delivered back to the owner's
        // onActivityResult.
        owner.startActivityForResult(updateUserIntent, 2);
    }
}
