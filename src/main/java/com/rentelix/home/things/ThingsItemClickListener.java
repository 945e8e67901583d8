/*
 * Opens ThingsDetailActivity for a tapped row, passing the item's id as the "id" extra that the
 * detail page reads in onCreate.
 */
package com.rentelix.home.things;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.adapter.ThingsItem;

/**
 *  热点列表单击事件
 */
class ThingsItemClickListener implements AdapterView.OnItemClickListener {
    final ThingsActivity activity;

    ThingsItemClickListener(ThingsActivity thingsactivity) {
        this.activity = thingsactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // 打开详情页面
        Intent intent = new Intent(activity.context, ThingsDetailActivity.class);
        // Appending "" gives a String whatever getId returns, matching the getString("id") in the
        // detail page; position indexes activity.things directly.
        intent.putExtra("id", ((ThingsItem) activity.things.get(position)).getId() + "");
        activity.startActivity(intent);
    }
}
