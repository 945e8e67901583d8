/*
 * Handles pay-result messages for GroupBuyActivity. For message 1 it parses the result string in
 * msg.obj and calls onPaySuccess on code 9000, shows a "confirming" toast on 8000, and otherwise
 * shows the unfinished-payment dialog. All other messages are ignored.
 */
package com.rentelix.home.group_buy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentelix.home.pay.AlipayResult;

class PayResultHandler extends Handler {
	final GroupBuyActivity activity;

	PayResultHandler(GroupBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			AlipayResult payResult = new AlipayResult((String) msg.obj);
			String resultCode = payResult.getResultStatus();

			if (TextUtils.equals(resultCode, "9000")) {
				activity.onPaySuccess();
			} else if (TextUtils.equals(resultCode, "8000")) {
				Toast.makeText(activity.activity, "支付结果确认中", Toast.LENGTH_SHORT)
						.show();
			} else {
				activity.showPayUnfinishedDialog();
			}
			break;
		}
		default:
			break;
		}
	}
}
