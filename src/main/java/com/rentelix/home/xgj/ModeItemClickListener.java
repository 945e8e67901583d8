/*
 * Click handler bound to one ad position. It reads that ad's mode and para and routes them through
 * GotoModeRouter when the mode is meaningful.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.homepage.GotoModeRouter;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

class ModeItemClickListener implements View.OnClickListener {
  private final int position;
  final ErrandsXGJActivity activity;

  ModeItemClickListener(ErrandsXGJActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    try {
      
      HashMap itemList = (HashMap) activity.adItems.get(position);
      String mode = (String) itemList.get("mode");
      String para = (String) itemList.get("para");
      
      if (CommonUtils.isMeaningfulString(mode)) {
        GotoModeRouter.gotoMode(activity.context, mode, para, "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
