/*
 * Starts a property search whenever the search field's text changes; only afterTextChanged does
 * any work.
 */
package com.rentelix.home.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 查询关键字发生变化后的事件监听处理
 */
class BindInfoSearchWatcher implements TextWatcher {
    final BindInfoActivity activity;

    BindInfoSearchWatcher(BindInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is read from the activity's field rather than from s and is trimmed, so
        // input made only of spaces counts as empty.
        String keyword = activity.searchEdit.getText().toString().trim();
        // Empty text leaves both lists as they are. A non-empty keyword hides the default list and
        // shows the search list.
        if (!keyword.equals("")) {
            activity.searchVillages(keyword);
            activity.listView.setVisibility(View.GONE);
            activity.searchListView.setVisibility(View.VISIBLE);
        }
    }
}
