/*
 * Click handler that closes the activity's popup window and clears the animation on its layout,
 * doing nothing else.
 */
package com.rentelix.home.mypage;

import android.view.View;

class UpdateUserPopupDismissListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserPopupDismissListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
