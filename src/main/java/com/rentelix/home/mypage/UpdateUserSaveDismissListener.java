/*
 * Click handler that calls pickPhoto first, then dismisses the popup and clears the animation on
 * its layout.
 */
package com.rentelix.home.mypage;

import android.view.View;

class UpdateUserSaveDismissListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserSaveDismissListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        activity.pickPhoto();
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
