/*
 * Opens SearchThingsActivity from ThingsActivity with an explicit intent that carries no extras,
 * built from that activity's context field.
 */
package com.rentelix.home.things;

import android.content.Intent;
import android.view.View;

/**
 * 打开搜索页
 */
class SearchOpenClickListener implements View.OnClickListener {
    final ThingsActivity activity;

    SearchOpenClickListener(ThingsActivity thingsactivity) {
        this.activity = thingsactivity;
    }

    @Override
    public void onClick(View view) {
        // 打开搜索页面
        Intent intent = new Intent(activity.context, SearchThingsActivity.class);
        activity.startActivity(intent);
    }
}
