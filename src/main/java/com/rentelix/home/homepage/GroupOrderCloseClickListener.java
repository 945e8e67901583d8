/*
 * Finishes the group order activity on click, closing its screen.
 */
package com.rentelix.home.homepage;

import android.view.View;

class GroupOrderCloseClickListener implements View.OnClickListener {

    final GroupOrderActivity activity;

    GroupOrderCloseClickListener(GroupOrderActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
