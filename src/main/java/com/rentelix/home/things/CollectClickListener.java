/*
 * Click handler for the collect layout in the detail header: it checks favoriteState, calling
 * cancelFavorite when it is "1" and favorite when "0"; any other value does nothing.
 */
package com.rentelix.home.things;

import android.view.View;

class CollectClickListener implements View.OnClickListener {
    final ThingsDetailActivity activity;

    CollectClickListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.favoriteState.equals("1")) {
            activity.cancelFavorite();
        } else if (activity.favoriteState.equals("0")) {
            activity.favorite();
        }
    }
}
