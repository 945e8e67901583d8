/*
 * Handler that moves the home page ViewPager to activity.currentItem on any message, so the sender
 * must update that index before posting.
 */
package com.rentelix.home.homepage;

import android.os.Handler;
import android.os.Message;

class HomePageViewPagerHandler extends Handler {

    final HomePageActivity activity;

    HomePageViewPagerHandler(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 设置当前显示第几页
        activity.viewPager.setCurrentItem(activity.currentItem);
    }
}
