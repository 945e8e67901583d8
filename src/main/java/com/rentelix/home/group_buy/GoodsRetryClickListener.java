/*
 * Click handler that shows the goods detail tips dialog through showDetailTipsDialog.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class GoodsRetryClickListener implements View.OnClickListener {

    final GroupSelGoodsActivity activity;

    GoodsRetryClickListener(GroupSelGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDetailTipsDialog();
    }
}
