/*
 * Click handler that calls openGroupBuy on the goods screen, the same as
 * GoodsRefreshClickListener.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class GoodsReloadClickListener implements View.OnClickListener {

    final GroupSelGoodsActivity activity;

    GoodsReloadClickListener(GroupSelGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openGroupBuy();
    }
}
