package com.rentelix.home.defineview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeViewPager extends ViewPager {


    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private float downX;
    private float currentX;
    private boolean isDragging = false;

    /**
     * Moves within 4 px of the down point are not dispatched at all. Once that is exceeded, every
     * later move is dispatched and the parent is asked not to intercept, until ACTION_UP or ACTION_CANCEL.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            currentX = ev.getRawX();
            if (isDragging) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);
            }
            // Swallow small moves until the horizontal drag passes the threshold
            if (!(Math.abs(currentX - downX) > 4)) {
                return b;
            }
            isDragging = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isDragging = false;
        }

        b = super.dispatchTouchEvent(ev);
        return b;
    }

    private float lastX;

    /**
     * Intercepts once a move is more than 4 px from lastX. lastX follows the finger while under
     * that distance, so moves of 4 px or less per event never trigger it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        } else {
            if (Math.abs(ev.getX() - lastX) > 4) {
                intercept = true;
            } else {
                lastX = ev.getX();
            }

        }

        return intercept;
    }
}
