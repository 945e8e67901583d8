/*
 * Drives the slot wheel of the new order time picker from the day wheel. It stores the picked day
 * in selectedIndex, which TimeWheelChangedListener reads, and swaps in that day's slot list.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.widget.OnWheelChangedListener;
import com.rentelix.home.defineview.widget.WheelView;
import com.rentelix.home.defineview.widget.adapters.WheelArrayAdapter;

class ProvinceWheelChangedListener implements OnWheelChangedListener {
    final SubOrderXGJNewActivity activity;
    private final String[][] items;
    private final int index;
    private final WheelView wheel;

    ProvinceWheelChangedListener(SubOrderXGJNewActivity activity, WheelView wheel, String[][] items, int index) {
        this.activity = activity;
        this.wheel = wheel;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.activity.selectedIndex = newValue;
        WheelArrayAdapter adapter = new WheelArrayAdapter(this.activity.context, this.items[newValue]);
        this.wheel.setViewAdapter(adapter);
        // Only for the picker with index 1, when useSecondTime is 1 and day 0 is picked, the slot
        // wheel starts at slot 1; in every other case it starts at slot 0.
        if (activity.useSecondTime == 1 && this.index == 1 && newValue == 0) {
            this.wheel.setCurrentItem(1);
        } else {
            this.wheel.setCurrentItem(0);
        }
    }
}
