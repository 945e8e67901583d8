/*
 * Resets the popup's edit state when it closes. The flag "0" is written into every village entry,
 * and the adapter is told to redraw.
 */
package com.rentelix.home.homepage;

import android.widget.PopupWindow;

import java.util.HashMap;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final VillagePopupClickListener outer;

    PopupDismissListener(VillagePopupClickListener vpc) {
        outer = vpc;
    }

    @Override
    public void onDismiss() {
        outer.activity.popEditFlag = "0";
        // Each entry's "flag" gets the same value as popEditFlag, so rows drawn after this all
        // show the non-edit state.
        for (int i = 0; i < outer.activity.tempData.size(); i++) {
            ((HashMap) outer.activity.tempData.get(i)).put("flag", outer.activity.popEditFlag);
        }
        outer.activity.popAdapter.notifyDataSetChanged();
    }
}
