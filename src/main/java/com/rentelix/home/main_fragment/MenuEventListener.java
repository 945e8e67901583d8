/*
 * Sliding menu close callback for the home screen; closing the menu triggers nothing, and the held
 * activity is not used.
 */
package com.rentelix.home.main_fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 侧滑菜单回调
 */
class MenuEventListener implements SlidingMenu.OnClosedListener {


    final HomePagerFragmentAcitivty activity;

    MenuEventListener(HomePagerFragmentAcitivty activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onClosed() {
        // 无操作
    }
}
