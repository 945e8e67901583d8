/*
 * Back icon handler for ThingsActivity; clicking it finishes that activity.
 */
package com.rentelix.home.things;

import android.view.View;

class ThingsBackClickListener implements View.OnClickListener {
    final ThingsActivity activity;

    ThingsBackClickListener(ThingsActivity thingsactivity) {
        this.activity = thingsactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
