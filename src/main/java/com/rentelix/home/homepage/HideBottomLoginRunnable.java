/*
 * Runnable that hides the tea-and-dish activity's bottom login bar by setting it to GONE, which
 * also frees its layout space.
 */
package com.rentelix.home.homepage;

import android.view.View;

class HideBottomLoginRunnable implements Runnable {

    final TeaAndDishActivity activity;

    HideBottomLoginRunnable(TeaAndDishActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        // 隐藏
        activity.llBottomLogin.setVisibility(View.GONE);
    }
}
