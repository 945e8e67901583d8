/*
 * Back button handler that finishes the goods selection screen.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class GoodsBackListener implements View.OnClickListener {

    final GroupSelGoodsActivity activity;

    GoodsBackListener(GroupSelGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
