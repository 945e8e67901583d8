/*
 * Closes the address screen when the attached view is tapped, by finishing the AddressXGJActivity
 * it was built with.
 */
package com.rentelix.home.xgj;

import android.view.View;

/**
 * 地址页点击 - 关闭Activity
 */
class AddressFinishClickListener implements View.OnClickListener {

    final AddressXGJActivity addressActivity;

    AddressFinishClickListener(AddressXGJActivity addressActivity) {
        super();
        this.addressActivity = addressActivity;
    }

    @Override
    public void onClick(View view) {
        addressActivity.finish();
    }
}
