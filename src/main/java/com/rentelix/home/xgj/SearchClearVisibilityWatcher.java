/*
 * Shows the clear button only while the watched text is non-empty, and updates it after each
 * change.
 */
package com.rentelix.home.xgj;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

class SearchClearVisibilityWatcher implements TextWatcher {

    final SearchGoodsXGJActivity activity;
    private final ImageView clearButton;

    SearchClearVisibilityWatcher(SearchGoodsXGJActivity activity, ImageView clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is checked without trimming, so a single space keeps the button visible.
        // GONE, unlike INVISIBLE, also frees the button's layout space.
        if (s.length() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
