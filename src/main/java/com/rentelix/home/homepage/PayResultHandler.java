/*
 * Turns a payment result message into a callback through WebHomepageActivity.subShareOrPayRes with
 * 2 as the first argument. The message has what equal to 1 and a result string in obj; any other
 * what value is ignored.
 */
package com.rentelix.home.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rentelix.home.pay.AlipayResult;

/**
 * 支付结果处理
 */
class PayResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                String resultInfo = payResult.getResultStatus();
                // Status "9000" reports success (1). "8000" reports 0 with a payment-pending
                // message. Any other status, including null, reports 0 with empty text.
                if (TextUtils.equals(resultInfo, "9000")) {
                    WebHomepageActivity.subShareOrPayRes(2, 1, "", "");
                } else if (TextUtils.equals(resultInfo, "8000")) {
                    WebHomepageActivity.subShareOrPayRes(2, 0, "支付等待中", "");
                } else {
                    WebHomepageActivity.subShareOrPayRes(2, 0, "", "");
                }
                break;
            }
            default:
                break;
        }
    }
}
