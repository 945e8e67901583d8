/*
 * Click handler that shows the activity's popup as a drop-down under the activity's anchor view,
 * using a fixed animation style, then dims the activity window to alpha 0.3.
 */
package com.rentelix.home.forumimage;

import android.view.View;
import android.view.WindowManager;

import com.rentelix.home.R;

class PopupShowListener implements View.OnClickListener
{
  PopupShowListener(forumSelImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View paramView)
  {
    activity.popupWindow.setAnimationStyle(R.style.anim_popup_dir);
    activity.popupWindow.showAsDropDown(activity.anchorView, 0, 0);
    WindowManager.LayoutParams	lp =activity.getWindow().getAttributes();
    lp.alpha = 0.3f;
    activity.getWindow().setAttributes(lp);
  }
final forumSelImageActivity activity;
}
