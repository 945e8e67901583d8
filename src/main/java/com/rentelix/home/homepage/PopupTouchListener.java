/*
 * Touch listener on the village popup's content view that dismisses the activity's popup if it is
 * showing and clears the field. Returning false leaves the touch unconsumed, so other handlers of
 * the event still run.
 */
package com.rentelix.home.homepage;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

    final VillagePopupClickListener villagePopupClickListener;

    PopupTouchListener(VillagePopupClickListener villagePopupClickListener) {
        this.villagePopupClickListener = villagePopupClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (villagePopupClickListener.activity.popupWindow != null && villagePopupClickListener.activity.popupWindow.isShowing()) {
            villagePopupClickListener.activity.popupWindow.dismiss();
            villagePopupClickListener.activity.popupWindow = null;
        }
        return false;
    }
}
