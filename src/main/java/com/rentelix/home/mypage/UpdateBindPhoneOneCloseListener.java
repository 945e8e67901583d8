/*
 * Closes the first rebind screen by finishing its owner when the bound view is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

class UpdateBindPhoneOneCloseListener implements View.OnClickListener {

    final UpdateBindPhoneOneActivity owner;

    UpdateBindPhoneOneCloseListener(UpdateBindPhoneOneActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
