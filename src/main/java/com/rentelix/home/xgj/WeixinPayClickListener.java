/*
 * Starts a WeChat share with scene 2 from the share dialog when WeChat is installed. The share
 * only runs if the title, URL and order id are all meaningful strings. Once WeChat is found, the
 * dialog closes whether or not the share ran.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

class WeixinPayClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	WeixinPayClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(!activity.wxApi.isWXAppInstalled()) {
			Toast.makeText(activity.context, R.string.home_wx_no, Toast.LENGTH_SHORT).show();
		}
		else {
			// 分享逻辑
			String str = activity.shareTitle;
			String str2 = activity.shareUrl;
			String str3 = activity.oid;
			if(CommonUtils.isMeaningfulString(str)&&CommonUtils.isMeaningfulString(str2)&&CommonUtils.isMeaningfulString(str3)) {
				// The "@@" in the share URL is replaced by the order id, so ".../o/@@" with id 42
				// becomes ".../o/42". The activity field is overwritten, so a later share finds no
				// "@@" left.
				activity.shareUrl = str2.replace("@@", str3);
				activity.shareAsync(activity.shareTitle, activity.shareDes, activity.shareImage, activity.shareUrl, 2);
			}
			activity.shareDialog.dismiss();
		}
	}
}
