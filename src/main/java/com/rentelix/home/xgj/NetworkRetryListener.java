/*
 * Retry button handler: with a network connection it hides the error view and reloads village
 * info; without one it keeps the error view shown.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.util.CommonUtils;

class NetworkRetryListener implements View.OnClickListener {
  final ErrandsXGJActivity activity;

  NetworkRetryListener(ErrandsXGJActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (CommonUtils.isNetworkConnected(activity.context)) {
      activity.internetErrorView.setVisibility(View.GONE);
      activity.loadVillageInfo();
    } else {
      activity.internetErrorView.setVisibility(View.VISIBLE);
    }
  }
}
