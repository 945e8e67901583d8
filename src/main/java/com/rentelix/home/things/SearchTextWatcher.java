/*
 * Keeps the clear button in step with the search text: after each change the button is GONE when
 * the box is empty and VISIBLE otherwise, and the other two callbacks do nothing.
 */
package com.rentelix.home.things;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框有字时才显示清除按钮
 */
class SearchTextWatcher implements TextWatcher {
    final SearchThingsActivity activity;

    SearchTextWatcher(SearchThingsActivity searchthingsactivity) {
        this.activity = searchthingsactivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
