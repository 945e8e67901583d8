/*
 * Handles, on the UI thread, the what-1 message that carries an Alipay result string for one
 * order's detail screen. It reads the result status and shows a toast for the outcome. On success
 * it also returns pos and oid with RESULT_OK and closes the screen.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentelix.home.pay.AlipayResult;

class AlipayResultHandler extends Handler {

	final OrderDetailXGJActivity activity;

	AlipayResultHandler(OrderDetailXGJActivity activity) {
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
					// The pos and oid extras tell the calling screen which order the payment
					// belonged to.
					Intent intent = new Intent();
					intent.putExtra("pos", activity.pos);
					intent.putExtra("oid", activity.oid);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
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
