/*
 * Toggles the comment order between "0" and "1", updates the sort label, then reloads comments
 * from page 1 into an emptied list.
 */
package com.rentelix.home.things;

import android.view.View;
import android.widget.TextView;

class SortClickListener implements View.OnClickListener {
    final ThingsDetailActivity activity;
    private final TextView sortText;

    SortClickListener(ThingsDetailActivity thingsdetailactivity, TextView textview) {
        this.activity = thingsdetailactivity;
        sortText = textview;
    }

    @Override
    public void onClick(View view) {
        // A value other than "0" or "1" leaves orderBy and the label unchanged but still clears
        // and reloads the list.
        if (activity.orderBy.equals("0")) {
            activity.orderBy = "1";
            sortText.setText("正序排列");
        } else if (activity.orderBy.equals("1")) {
            activity.orderBy = "0";
            sortText.setText("倒序排列");
        }
        // 从第一页重新加载
        activity.page = 1;
        // 清空现有列表
        activity.comments.clear();
        activity.loadComments();
    }
}
