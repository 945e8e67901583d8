/*
 * First step of the home screen guide: it hides the light tip, shows the me tip and puts the next
 * step's listener on it, so the tips can only advance in order.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * 显示第一个提示
 */
class ShowFirstTipClickListener implements View.OnClickListener {

    final HomePagerFragmentAcitivty activity;

    ShowFirstTipClickListener(HomePagerFragmentAcitivty activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onClick(View view) {
        this.activity.guideLightLayout.setVisibility(View.GONE);
        this.activity.guideMeLayout.setVisibility(View.VISIBLE);
        this.activity.guideMeLayout.setOnClickListener(new ShowSecondTipClickListener(this));
    }
}
