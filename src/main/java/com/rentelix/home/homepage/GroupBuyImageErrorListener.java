/*
 * When the group-buy goods image fails to load, shows the bundled welfare_back drawable in that
 * image view in its place.
 */
package com.rentelix.home.homepage;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelix.home.R;

class GroupBuyImageErrorListener implements Response.ErrorListener {

    final GroupBuyActivity activity;

    GroupBuyImageErrorListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.groupGoodsImage.setImageResource(R.drawable.welfare_back);
    }
}
