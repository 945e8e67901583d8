/*
 * Last step of the home screen guide: tapping the my-car tip hides it. It reaches the activity
 * through the second and first tip listeners that led to it.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * 隐藏提示点击事件
 */
class HideTipClickListener implements View.OnClickListener {

    final ShowSecondTipClickListener secondTipListener;

    HideTipClickListener(ShowSecondTipClickListener secondTipListenerI) {
        this.secondTipListener = secondTipListenerI;
    }

    @Override
    public void onClick(View view) {
        this.secondTipListener.firstTipListener.activity.guideMyCarLayout.setVisibility(View.GONE);
    }
}
