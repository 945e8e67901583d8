/*
 * Runs on the handler's thread and turns the Alipay result string carried by a what = 1 message
 * into feedback for PayOrderActivity. Status "9000" and status "8000" each show their own toast
 * and then ask the server to check the order by orderId and orderSn. Any other status shows a
 * failure toast and the activity's failure dialog.
 */
package com.rentelix.home.xgj;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentelix.home.pay.AlipayResult;

class OrderPayHandler extends Handler {

    final PayOrderActivity activity;

    OrderPayHandler(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 支付宝返回结果
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                String paymentStatus = payResult.getResultStatus();
                // TextUtils.equals accepts a null status, which then falls through to the failure
                // branch.
                if (TextUtils.equals(paymentStatus, "9000")) {
                    Toast.makeText(activity.context, "支付成功", Toast.LENGTH_SHORT).show();
                    activity.requestPayCheck(activity.orderId, activity.orderSn);
                } else if (TextUtils.equals(paymentStatus, "8000")) {
                    Toast.makeText(activity.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    activity.requestPayCheck(activity.orderId, activity.orderSn);
                } else {
                    Toast.makeText(activity.context, "支付失败", Toast.LENGTH_SHORT).show();
                    activity.showFailureDialog();
                }
                break;
            default:
                break;
        }
    }
}
