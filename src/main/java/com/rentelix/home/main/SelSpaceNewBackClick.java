/*
 * Finishes SelSpaceNewActivity when its back control is tapped, without setting a result or doing
 * any other work.
 */
package com.rentelix.home.main;

import android.view.View;

/**
 * 点击返回的事件监听
 */
class SelSpaceNewBackClick implements View.OnClickListener {
    final SelSpaceNewActivity activity;

    SelSpaceNewBackClick(SelSpaceNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
