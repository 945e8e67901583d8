/*
 * Keeps the detail screen's face pager and its dots in step. The pager's first and last pages are
 * blank edges, and this listener moves the pager off them as soon as they are selected.
 */
package com.rentelix.home.forum;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.rentelix.home.R;

/**
 * 用户滑动界面时，对应下面的点也要高亮显示
 * <p>
 * 第一页和最后一页不显示，滑到时选中第二页和倒数第二页
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final ForumDetailActivity activity;

    ImagePageChangeListener(ForumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {

        // currentPage counts from the first real page, so pager item 1 gives currentPage 0.
        activity.currentPage = arg0 - 1;
        activity.highlightPageDot(arg0);


        // With four dots, selecting item 0 jumps to item 1 and selecting item 3 jumps to item 2.
        // The dot at the new item is lit here directly.
        if (arg0 == activity.dots.size() - 1 || arg0 == 0) {
            if (arg0 == 0) {
                activity.facePager.setCurrentItem(arg0 + 1);//设置当前页
                ((ImageView) activity.dots.get(1)).setBackgroundResource(R.drawable.d2);  //显示高亮

            } else {
                activity.facePager.setCurrentItem(arg0 - 1);
                ((ImageView) activity.dots.get(arg0 - 1)).setBackgroundResource(R.drawable.d2);
            }
        }

    }
}
