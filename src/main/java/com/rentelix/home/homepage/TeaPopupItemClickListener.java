/*
 * Switches the home when a row of the tea and dish popup list is tapped. It closes the popup if
 * present, then calls changeHomeTash with the row's index.
 */
package com.rentelix.home.homepage;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击切换家
 * 
 * 
 */
class TeaPopupItemClickListener implements AdapterView.OnItemClickListener {
    final TeaAndDishActivity activity;

    TeaPopupItemClickListener(TeaAndDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 does nothing; position n maps to home index n - 1, so tapping position 1
        // picks the first home.
        if (position > 0) {
            if (activity.popupWindow != null) {
                activity.popupWindow.dismiss();
            }
            activity.popupWindow = null;
            activity.changeHomeTash(position - 1);
        }
    }
}
