/*
 * Empties the search box when the clear button is tapped; the keyword and results held by the
 * activity are left as they are.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.EditText;

class SearchClearClickListener implements View.OnClickListener {
    final SearchGoodsXGJActivity activity;
    private final EditText searchInput;

    SearchClearClickListener(SearchGoodsXGJActivity activity, EditText searchInput) {
        this.activity = activity;
        this.searchInput = searchInput;
    }

    @Override
    public void onClick(View v) {
        searchInput.setText("");
    }
}
