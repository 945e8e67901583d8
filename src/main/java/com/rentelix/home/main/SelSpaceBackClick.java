/*
 * Finishes SelSpaceActivity when its back control is tapped, without setting a result or doing any
 * other work.
 */
package com.rentelix.home.main;

import android.view.View;

/**
 * 点击返回的事件监听
 */
class SelSpaceBackClick implements View.OnClickListener {
    final SelSpaceActivity activity;

    SelSpaceBackClick(SelSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
