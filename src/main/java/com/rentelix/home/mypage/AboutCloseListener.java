/*
 * Closes the about screen by finishing its owning activity when the bound view is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

    final AboutActivity owner;

    AboutCloseListener(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
