/*
 * Cancel handler that dismisses the activity's popup window and clears any animation left on its
 * layout.
 */
package com.rentelix.home.mypage;

import android.view.View;

class UpdateUserCancelListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserCancelListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
