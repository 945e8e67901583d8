/*
 * Click handler for one top page: it keeps the page position given at construction and, on click,
 * passes the matching mTopData entry to the activity's startGotoMode.
 */
package com.rentelix.home.homepage;

import android.view.View;

import java.util.HashMap;

class GotoModeClickListener implements View.OnClickListener {
    final HomePageActivity.TopPageAdapter adapter;
    private final int pos;

    GotoModeClickListener(HomePageActivity.TopPageAdapter topPageAdapter, int pos) {
        adapter = topPageAdapter;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        // pos is fixed when the listener is made, so mTopData must still hold the same entries in
        // the same order when the click arrives.
        HashMap map = (HashMap) adapter.activity.mTopData.get(pos);

        adapter.activity.startGotoMode(map);
    }
}
