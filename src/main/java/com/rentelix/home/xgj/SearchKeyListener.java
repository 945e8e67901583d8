/*
 * Runs a search when ENTER is pressed in the search box, with the same steps as the search button.
 */
package com.rentelix.home.xgj;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SearchKeyListener implements View.OnKeyListener {

    final SearchGoodsXGJActivity activity;
    private final EditText searchInput;

    SearchKeyListener(SearchGoodsXGJActivity activity, EditText searchInput) {
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ENTER is consumed; other keys return false so normal typing still reaches the
        // field.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                //关闭软键盘
                activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // onKey is called for each key event of a press, usually a down and an up, and the
                // action is not checked. The null/1 tag toggle therefore lets only every other
                // ENTER event start a search.
                if (v.getTag() == null) {
                    // 标记已点击
                    v.setTag(1);
                    activity.keyword = searchInput.getText().toString().trim();
                    if (activity.keyword.equals("")) {
                        Toast.makeText(activity.context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.page = 1;
                        activity.goodsList.clear();
                        activity.requestGoodsPage();
                    }
                } else {
                    // 已经点击过
                    v.setTag(null);
                }
                // Returning true for both events keeps ENTER from being handled further by the
                // view.
                return true;
            default:
                return false;
        }
    }
}
