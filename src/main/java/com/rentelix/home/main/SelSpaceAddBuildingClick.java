/*
 * Opens BindInfoActivity to pick an office building, sending type "1" and request code 1, which
 * keeps its result apart from the residential pick that uses code 0.
 */
package com.rentelix.home.main;

import android.content.Intent;
import android.view.View;

class SelSpaceAddBuildingClick implements View.OnClickListener {
    final SelSpaceActivity activity;

    SelSpaceAddBuildingClick(SelSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, BindInfoActivity.class);
        intent.putExtra("type", "1");// 办公绑定
        activity.startActivityForResult(intent, 1);
    }
}
