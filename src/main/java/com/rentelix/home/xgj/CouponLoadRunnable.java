/*
 * Reads all goods through the activity's helper and stores them in selectedGoods. It then sends
 * message 1 to refreshHandler, so the handler runs only after the list is in place.
 */
package com.rentelix.home.xgj;

import android.os.Message;

/**
 * 优惠券页后台加载任务 - 读取已选商品后通知刷新
 */
class CouponLoadRunnable implements Runnable {

    final CouponUseActivity couponActivity;

    CouponLoadRunnable(CouponUseActivity couponActivity) {
        super();
        this.couponActivity = couponActivity;
    }

    @Override
    public void run() {
        couponActivity.selectedGoods = null;
        couponActivity.selectedGoods = couponActivity.helper.getAllGoods();

        Message msg = new Message();
        msg.what = 1;
        couponActivity.refreshHandler.sendMessage(msg);
    }
}
