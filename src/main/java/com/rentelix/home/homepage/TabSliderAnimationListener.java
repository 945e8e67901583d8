/*
 * Animation callbacks for one tab switch. The pager moves when the slider animation starts, and
 * when it ends the slider is fixed in place and clicks are allowed again.
 */
package com.rentelix.home.homepage;

import android.view.animation.Animation;

class TabSliderAnimationListener implements Animation.AnimationListener {
    final TabFragmentIndicator indicator;
    private final int index;

    TabSliderAnimationListener(TabFragmentIndicator tabIndicator, int page) {
        indicator = tabIndicator;
        index = page;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        indicator.slider.clearAnimation();
        // Clearing the animation drops its transform, so the final spot is set directly: page 2
        // with unitWidth 120 gives a translationX of 240.
        indicator.slider.setTranslationX(indicator.selectedPage * indicator.unitWidth);
        // Resetting isClick at the end lets the indicator accept the next tab tap.
        indicator.isClick = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Uses the index given to the constructor, not selectedPage; the two match only when the
        // caller sets both to the same page.
        indicator.mViewPager.setCurrentItem(index, true);
    }
}
