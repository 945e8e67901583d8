/*
 * Click handler that dismisses the AlertDialog given to its constructor, whichever view it is
 * attached to.
 */
package com.rentelix.home.homepage;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭对话框的点击监听器
 */
class DialogDismissClickListener implements View.OnClickListener {

    final TeaAndDishActivity activity;
    private final AlertDialog dialog;

    DialogDismissClickListener(TeaAndDishActivity a, AlertDialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
