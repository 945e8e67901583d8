/*
 * Asks the personal page to request the Rong token again when the bound reload view is clicked.
 */
package com.rentelix.home.mypage;

import android.view.View;

class MyPageReloadClickListener implements View.OnClickListener {
    final MyPageActivity owner;

    MyPageReloadClickListener(MyPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestRongToken();
    }
}
