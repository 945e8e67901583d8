/*
 * Opens BindInfoActivity to pick a residential property, sending type "0" and request code 0,
 * which keeps its result apart from the office pick that uses code 1.
 */
package com.rentelix.home.main;

import android.content.Intent;
import android.view.View;

class SelSpaceAddAreaClick implements View.OnClickListener {
    final SelSpaceActivity activity;

    SelSpaceAddAreaClick(SelSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, BindInfoActivity.class);
        intent.putExtra("type", "0");// 小区绑定
        activity.startActivityForResult(intent, 0);
    }
}
