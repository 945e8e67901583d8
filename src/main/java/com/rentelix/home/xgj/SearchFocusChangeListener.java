/*
 * Opens the soft keyboard when the view gains focus and hides it when focus leaves.
 */
package com.rentelix.home.xgj;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    final SearchGoodsXGJActivity activity;

    SearchFocusChangeListener(SearchGoodsXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hiding uses the view's window token, while showing needs the view itself.
        if (hasFocus) {
            //显示软键盘
            activity.inputMethodManager.showSoftInput(v, 0);
        } else {
            //关闭软键盘
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
