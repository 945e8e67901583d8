/*
 * Closes GroupOpenActivity when the attached view is clicked.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final GroupOpenActivity activity;

    BackClickListener(GroupOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
