/*
 * Click handler for the like layout: it checks praiseState, calling cancelPraise when "1" and
 * praise when "0"; the response listeners update praiseState, not this click.
 */
package com.rentelix.home.things;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
    final ThingsDetailActivity activity;

    LikeClickListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.praiseState.equals("1")) {
            activity.cancelPraise();
        } else if (activity.praiseState.equals("0")) {
            activity.praise();
        }
    }
}
