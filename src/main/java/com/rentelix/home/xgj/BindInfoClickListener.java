/*
 * Click handler that closes and clears the activity's popup, then opens the bind-info screen for a
 * result, passing the shared village list and a source page name.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.AppConstants;
import com.rentelix.home.main.BindInfoActivity;

class BindInfoClickListener implements View.OnClickListener {
  final ErrandsXGJActivity activity;

  BindInfoClickListener(ErrandsXGJActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.popupWindow != null) {
      activity.popupWindow.dismiss();
    }
    // The field is set to null even when it was already null, so later checks treat the popup as
    // gone.
    activity.popupWindow = null;

    // 跳转到绑定信息界面
    Intent intent = new Intent(activity.context, BindInfoActivity.class);
    intent.putExtra("villageList", AppConstants.faceList);
    intent.putExtra("fromPage", "HomePageActivity");
    // Request code 0 identifies this launch when its result comes back.
    activity.startActivityForResult(intent, 0);
  }
}
