/*
 * Handles a tap on the popup's home list: it closes the popup and asks the activity to switch to
 * the chosen home.
 */
package com.rentelix.home.homepage;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击切换家
 * 
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final VillagePopupClickListener outer;

    PopupItemClickListener(VillagePopupClickListener vpc) {
        outer = vpc;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, and later rows are shifted by one; for example, a tap at position
        // 3 switches to home index 2.
        if (position > 0) {
            outer.activity.popupWindow.dismiss();
            outer.activity.popupWindow = null;
            outer.activity.changeHomeTash(position - 1);
        }
    }
}
