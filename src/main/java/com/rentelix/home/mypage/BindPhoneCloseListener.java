/*
 * Click handler that finishes the BindPhoneActivity it holds, closing that screen without doing
 * anything else.
 */
package com.rentelix.home.mypage;

import android.view.View;

class BindPhoneCloseListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    BindPhoneCloseListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    //	关闭
    public void onClick(View v) {
        activity.finish();
    }
}
