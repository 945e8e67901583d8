package com.rentelix.home.main_fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 侧滑菜单回调
 */
class MenuEventListener implements SlidingMenu.c_2 {


    final HomePagerFragmentAcitivty activity;

    MenuEventListener(HomePagerFragmentAcitivty activityiL) {
        this.activity = activityiL;
    }

    /**
     * Empty body, so this menu callback has no effect.
     */
    @Override
    public void a() {
        // 无操作
    }
}
