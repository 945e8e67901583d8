/*
 * Click handler with an empty body, so clicks on the view it is attached to have no effect.
 */
package com.rentelix.home.homepage;

import android.view.View;

class GroupOrderNoOpClickListener implements View.OnClickListener {

    final GroupOrderActivity activity;

    GroupOrderNoOpClickListener(GroupOrderActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        // 什么也不用做
    }
}
