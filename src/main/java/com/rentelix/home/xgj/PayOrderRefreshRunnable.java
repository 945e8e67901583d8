/*
 * Repeats the pay check for PayOrderActivity's current order by orderId and orderSn, and counts
 * each attempt in checkRetries.
 */
package com.rentelix.home.xgj;

class PayOrderRefreshRunnable implements Runnable {
    final PayOrderActivity activity;

    PayOrderRefreshRunnable(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The counter rises before the request is sent.
        activity.checkRetries++;
        this.activity.requestPayCheck(this.activity.orderId, this.activity.orderSn);
    }
}
