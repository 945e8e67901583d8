/*
 * Handles taps on an image inside a cycling ad view. The ad at currentPosition supplies a mode and
 * a parameter, which are routed through GotoModeRouter when the mode is meaningful.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.defineview.ImageCycleView;
import com.rentelix.home.homepage.GotoModeRouter;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

class FourModeCycleListener implements ImageCycleView.OnImageClickListener {
  final ErrandsXGJActivity activity;

  FourModeCycleListener(ErrandsXGJActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onImageClick(int position, View imageView, int currentPosition) {
    try {

      HashMap itemList = (HashMap) activity.adItems.get(currentPosition);
      // Keys are suffixed with the tapped image's position, so position 2 reads fourMode2 and
      // fourPara2.
      String mode = (String) itemList.get("fourMode" + position);
      String para = (String) itemList.get("fourPara" + position);
      
      if (CommonUtils.isMeaningfulString(mode)) {
        GotoModeRouter.gotoMode(activity.context, mode, para, "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
