/*
 * Handles a pick in the village popup list: row 0 is ignored, and any other row closes the popup
 * and switches village.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
  final ErrandsXGJActivity activity;

  PopupItemClickListener(ErrandsXGJActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (position > 0) {
      if (activity.popupWindow != null) {
        activity.popupWindow.dismiss();
      }
      activity.popupWindow = null;

      // 切换地址
      activity.changeVillage(position - 1);
    }
  }
}
