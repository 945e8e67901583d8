/*
 * Click handler that opens UpdatePwdActivity with a plain startActivity call, so this screen gets
 * no result back from it.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

class UpdateUserChangePwdListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserChangePwdListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    //	修改密码
    public void onClick(View arg0) {
    	Intent intent = new Intent(activity.context, UpdatePwdActivity.class);
    	activity.startActivity(intent);
    }
}
