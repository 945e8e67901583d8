/*
 * Network callback for a submitted coupon code that always dismisses the loading dialog. On state
 * 1 it switches the list back to the fresh status, reloads it and shows a toast.
 */
package com.rentelix.home.mypage;

import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class CouponExchangeResponseListener implements VolleyEventListener {
    final CouponActivity activity;

    CouponExchangeResponseListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
	public void volleyEvent(String requestId, String url, int taskId,
			int state, String message, String content, HashMap info) {
		LoadingDialog.dismiss(activity.context);
		if (state == 1) {
			try {
				// Status, page and list are reset before loadCoupons so the reload starts on page
				// 1 with no old rows. This is the same reset the fresh tab handler performs.
				activity.status = "fresh";
				activity.page = 1;
				activity.coupons.clear();
				activity.loadCoupons(activity.status, 0);
				Toast.makeText(activity.context, "提交成功", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
