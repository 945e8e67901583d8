/*
 * Click handler attached to the share layout in the detail header; its onClick body is empty, so
 * taps do nothing.
 */
package com.rentelix.home.things;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ThingsDetailActivity activity;

    ShareClickListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onClick(View view) {
    }
}
