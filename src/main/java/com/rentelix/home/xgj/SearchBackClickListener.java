/*
 * Back button handler that finishes the search screen.
 */
package com.rentelix.home.xgj;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {

    final SearchGoodsXGJActivity activity;

    SearchBackClickListener(SearchGoodsXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
