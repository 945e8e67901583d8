/*
 * Reports a payment outcome in SubOrderXGJActivity, then moves on to the order list. A what = 1
 * message carries an Alipay result string, and its status picks a success, pending or failure
 * toast. A what = 2 message shows a check result taken from msg.obj.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentelix.home.pay.AlipayResult;

class SubOrderPayHandler extends Handler {

    final SubOrderXGJActivity activity;

    SubOrderPayHandler(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity.context, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity.context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                Toast.makeText(activity.context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // These lines run after the switch for every message, including unknown what values, so
        // each message ends with OrderXGJActivity being started and this activity finished.
        Intent intent = new Intent(activity.context, OrderXGJActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
