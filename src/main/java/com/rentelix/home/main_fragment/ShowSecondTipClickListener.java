/*
 * Second step of the guide: it hides the me tip, shows the my-car tip and gives it
 * HideTipClickListener, which reaches the activity through this listener's firstTipListener.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * 主页显示第二个提示
 */
class ShowSecondTipClickListener implements View.OnClickListener {

    final ShowFirstTipClickListener firstTipListener;

    ShowSecondTipClickListener(ShowFirstTipClickListener firstTipListenerI) {
        this.firstTipListener = firstTipListenerI;
    }

    @Override
    public void onClick(View view) {
        this.firstTipListener.activity.guideMeLayout.setVisibility(View.GONE);
        this.firstTipListener.activity.guideMyCarLayout.setVisibility(View.VISIBLE);
        this.firstTipListener.activity.guideMyCarLayout.setOnClickListener(new HideTipClickListener(this));
    }
}
