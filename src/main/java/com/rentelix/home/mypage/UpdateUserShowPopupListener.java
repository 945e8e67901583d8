/*
 * Click handler that starts the activity_translate_in animation on the popup layout. It then shows
 * the popup window at the bottom of layoutView with zero offsets.
 */
package com.rentelix.home.mypage;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.rentelix.home.R;

class UpdateUserShowPopupListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserShowPopupListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(
                activity.context, R.anim.activity_translate_in));
        activity.popupWindow.showAtLocation(activity.layoutView, Gravity.BOTTOM, 0, 0);
    }
}
