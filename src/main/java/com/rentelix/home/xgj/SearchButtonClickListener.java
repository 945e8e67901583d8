/*
 * Starts a fresh keyword search in SearchGoodsXGJActivity from the text in the search box.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SearchButtonClickListener implements View.OnClickListener {
    final SearchGoodsXGJActivity activity;
    private final EditText searchInput;

    SearchButtonClickListener(SearchGoodsXGJActivity activity, EditText searchInput) {
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override
    public void onClick(View v) {
        //关闭软键盘
        activity.inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        // The trimmed text is stored in keyword before the emptiness check, so an empty attempt
        // also overwrites the previous keyword.
        activity.keyword = searchInput.getText().toString().trim();
        if (activity.keyword.equals("")) {
            Toast.makeText(activity.context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
        } else {
            // Resetting page to 1 and clearing goodsList before requestGoodsPage makes the results
            // start over instead of being appended to the previous search.
            activity.page = 1;
            activity.goodsList.clear();
            activity.requestGoodsPage();
        }
    }
}
