/*
 * Click handler that calls openGroupBuy on the goods screen, the same as GoodsReloadClickListener.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class GoodsRefreshClickListener implements View.OnClickListener {

    final GroupSelGoodsActivity activity;

    GoodsRefreshClickListener(GroupSelGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openGroupBuy();
    }
}
