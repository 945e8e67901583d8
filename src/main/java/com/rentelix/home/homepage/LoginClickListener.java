/*
 * Click handler that opens LoginActivity from the home page with a plain intent, not for a result,
 * so the home page gets nothing back.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main.LoginActivity;

class LoginClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    LoginClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.mContext, LoginActivity.class);
        activity.startActivity(i);
    }
}
