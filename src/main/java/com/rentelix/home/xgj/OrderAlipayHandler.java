/*
 * Handles Alipay results on the order list screen. On success it toasts and refreshes only the
 * order at pendingPosition; a pending or failed payment just shows a toast.
 */
package com.rentelix.home.xgj;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentelix.home.pay.AlipayResult;
import com.rentelix.home.util.CommonUtils;

class OrderAlipayHandler extends Handler {

	final OrderXGJActivity activity;

	OrderAlipayHandler(OrderXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1: {
				AlipayResult alipayResult = new AlipayResult((String) message.obj);
				String resultInfo = alipayResult.getResultStatus();
	
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					Toast.makeText(activity.context, "支付成功", Toast.LENGTH_SHORT).show();
					// pendingPosition must still point at the order being paid when the result
					// arrives, because the row is found by that index.
					String orderId = activity.orders.get(activity.pendingPosition).getOrderId();
					// The refresh is skipped when the order id is not a meaningful string.
					if(CommonUtils.isMeaningfulString(orderId)) {
						activity.refreshOrder(orderId, activity.pendingPosition);
					}
				}
				else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultInfo, "8000")) {
						Toast.makeText(activity.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
					}
					else {
						// 其他值判断为支付失败
						Toast.makeText(activity.context, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// Messages with any other what code are ignored.
			default:
				break;
		}
	}
}
