/*
 * Touch handler that closes and clears the activity's popup when it is showing.
 */
package com.rentelix.home.xgj;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {
  final ErrandsXGJActivity activity;

  DismissPopupTouchListener(ErrandsXGJActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
      activity.popupWindow.dismiss();
      activity.popupWindow = null;
    }
    // Returning false leaves the touch unconsumed, so the view still gets its normal handling.
    return false;
  }
}
