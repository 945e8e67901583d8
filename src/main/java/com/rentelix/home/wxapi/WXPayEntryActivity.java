/*
 * Receives WeChat pay results. The SDK passes the launching or new intent to onResp. For responses
 * of type 5, it records the outcome in PayResultState, shows a toast and closes.
 */
package com.rentelix.home.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.util.PayResultState;

/**
 * @discription 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and handleIntent delivers the reply when the activity
		// is reused instead of recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == 5) {
			String result;
			// errCode 0 sets payResult to 1 and -2 sets it to -1; any other code gives 0, so -1
			// shows the failure toast with payResult 0, and the raw code is kept in
			// PayResultState.errCode.
			if (resp.errCode == 0) {
				PayResultState.payResult = 1;
				result = "支付成功";
			} else if (resp.errCode == -2) {
				PayResultState.payResult = -1;
				result = "取消支付";
			} else {
				PayResultState.payResult = 0;
				result = "支付失败";
			}
			PayResultState.errCode = resp.errCode;
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
