/*
 * On any touch of the attached view, hides the face panel and the soft keyboard of the input
 * field.
 */
package com.rentelix.home.forum;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击键盘其他部位时，键盘消失
 */
class TouchDismissListener implements View.OnTouchListener {

    final ForumDetailActivity activity;

    TouchDismissListener(ForumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        activity.faceLayout.setVisibility(View.GONE);
        activity.hideKeyboard(activity.inputEdit);
        // Returning false leaves the touch unconsumed, so the view still gets its normal scroll or
        // click.
        return false;
    }

}
