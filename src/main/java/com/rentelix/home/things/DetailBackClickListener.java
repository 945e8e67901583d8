/*
 * Back icon handler in the detail page's top bar; it finishes the activity, whose onDestroy then
 * stops the request queue.
 */
package com.rentelix.home.things;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
    final ThingsDetailActivity activity;

    DetailBackClickListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
