/*
 * Exchange-button handler that reads the code field without trimming it. It calls submitTicket
 * when CommonUtils.isMeaningfulString accepts the code; otherwise it only shows a toast asking for
 * one.
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;

class CouponSearchListener implements View.OnClickListener {
    final CouponActivity activity;

    CouponSearchListener(CouponActivity activity) {
        this.activity = activity;
    }

    //	兑换按钮
    public void onClick(View arg0) {
        String code = activity.codeEdit.getText().toString();
        if(CommonUtils.isMeaningfulString(code)) {
            activity.submitTicket(code);
        } else {
            Toast.makeText(activity.context, "请输入人情码", Toast.LENGTH_SHORT).show();
        }
    }
}
