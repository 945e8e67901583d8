/*
 * Back button handler for SearchThingsActivity; clicking it only finishes that activity.
 */
package com.rentelix.home.things;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchThingsActivity activity;

    SearchBackClickListener(SearchThingsActivity searchthingsactivity) {
        this.activity = searchthingsactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
