/*
 * Closes the activity's popup on any touch of the watched view while it is showing.
 */
package com.rentelix.home.homepage;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击屏幕消失泡泡选择
 * 
 */
class PopupTouchDismissListener implements View.OnTouchListener {
    final TeaAndDishActivity activity;

    PopupTouchDismissListener(TeaAndDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The null check keeps repeated touches after the field is cleared from calling dismiss
        // again.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
