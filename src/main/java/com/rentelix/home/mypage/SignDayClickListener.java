/*
 * Opens the URL stored under "signday" in the app preferences in WebHomepageActivity with a fixed
 * title.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.homepage.WebHomepageActivity;

class SignDayClickListener implements View.OnClickListener {

    final MyPageActivity owner;

    SignDayClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The preference value is written into owner.rongToken, which overwrites that field. A
        // missing key yields null, and then nothing opens.
        owner.rongToken = owner.appPrefs.getString("signday", null);
        if (owner.rongToken != null) {
            Intent intent = new Intent(owner.context, WebHomepageActivity.class);
            intent.putExtra("url", owner.rongToken);
            intent.putExtra("title", "每日签到");
            owner.startActivity(intent);
        }
    }
}
