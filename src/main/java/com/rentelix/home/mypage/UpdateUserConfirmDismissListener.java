/*
 * Click handler that calls takePhoto first and only then dismisses the popup and clears its layout
 * animation.
 */
package com.rentelix.home.mypage;

import android.view.View;

class UpdateUserConfirmDismissListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserConfirmDismissListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        activity.takePhoto();
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
