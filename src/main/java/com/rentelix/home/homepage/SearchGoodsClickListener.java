/*
 * Search click handler that records the search_index event with the Umeng analytics agent, then
 * opens SearchGoodsXGJActivity from the home page.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.xgj.SearchGoodsXGJActivity;

class SearchGoodsClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    SearchGoodsClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity.mContext, "search_index");
        Intent i = new Intent(activity.mContext, SearchGoodsXGJActivity.class);
        activity.startActivity(i);
    }
}
