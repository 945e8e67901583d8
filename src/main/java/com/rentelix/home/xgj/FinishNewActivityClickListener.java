/*
 * Closes SubOrderXGJNewActivity when the bound view is tapped.
 */
package com.rentelix.home.xgj;

import android.view.View;

class FinishNewActivityClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;

    FinishNewActivityClickListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
