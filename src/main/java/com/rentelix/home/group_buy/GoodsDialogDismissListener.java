/*
 * Closes the goods screen's dialog on click; the null and isShowing checks make a missing or
 * already closed dialog a no-op.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class GoodsDialogDismissListener implements View.OnClickListener {

    final GroupSelGoodsActivity activity;

    GoodsDialogDismissListener(GroupSelGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
