/*
 * Clear button for the search box: it empties searchEdit, then asks SearchThingsActivity to hide
 * the soft keyboard.
 */
package com.rentelix.home.things;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final SearchThingsActivity activity;

    SearchClearClickListener(SearchThingsActivity searchthingsactivity) {
        this.activity = searchthingsactivity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setText("");
        activity.hideKeyboard();
    }
}
