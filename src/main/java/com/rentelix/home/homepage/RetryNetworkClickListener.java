/*
 * Rechecks the network on click. When connected, it hides the no-internet panel and reloads the
 * content through setContentData; otherwise the panel is shown.
 */
package com.rentelix.home.homepage;

import android.view.View;

import com.rentelix.home.util.CommonUtils;

/**
 * 重试网络请求的点击监听器
 */
class RetryNetworkClickListener implements View.OnClickListener {

    final TeaAndDishActivity activity;

    RetryNetworkClickListener(TeaAndDishActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isNetworkConnected(activity.mContext)) {
            activity.llNoInternet.setVisibility(View.GONE);
            activity.setContentData();
        } else {
            activity.llNoInternet.setVisibility(View.VISIBLE);
        }
    }
}
