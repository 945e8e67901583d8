/*
 * Closes the second rebind screen by finishing its owner when the bound view is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

class BindPhoneTwoCloseListener implements View.OnClickListener {
    final UpdateBindPhoneTwoActivity owner;

    BindPhoneTwoCloseListener(UpdateBindPhoneTwoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
