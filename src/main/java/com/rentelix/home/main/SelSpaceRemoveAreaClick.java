/*
 * Removes a chosen residential property from the activity's communities list at the index given at
 * construction. It then hides that property's row and shows the join layout again so another
 * property can be picked.
 */
package com.rentelix.home.main;

import android.view.View;
import android.widget.LinearLayout;

class SelSpaceRemoveAreaClick implements View.OnClickListener {
    final SelSpaceActivity activity;
    private final int position;
    private final LinearLayout row;

    SelSpaceRemoveAreaClick(SelSpaceActivity activity, int position, LinearLayout row) {
        this.activity = activity;
        this.position = position;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        activity.communities.remove(position);
        row.setVisibility(View.GONE);
        activity.communityJoinLayout.setVisibility(View.VISIBLE);
    }
}
