/*
 * Closes SubOrderXGJActivity when the bound view is tapped.
 */
package com.rentelix.home.xgj;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final SubOrderXGJActivity activity;

    FinishActivityClickListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
