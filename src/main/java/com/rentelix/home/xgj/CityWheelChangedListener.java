/*
 * Links two wheels on the old order screen. When the first wheel changes, the second wheel gets
 * the item row at the new index and resets to its first entry.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.wheel.OnWheelChangedListener;
import com.rentelix.home.defineview.wheel.WheelAdapter;
import com.rentelix.home.defineview.wheel.WheelView2;

class CityWheelChangedListener implements OnWheelChangedListener {
    final SubOrderXGJActivity activity;
    private final String[][] items;
    private final WheelView2 wheel;

    CityWheelChangedListener(SubOrderXGJActivity activity, WheelView2 wheel, String[][] items) {
        this.activity = activity;
        this.wheel = wheel;
        this.items = items;
    }

    @Override
    public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
        // items[newValue] must exist for every position of the first wheel, so items needs at
        // least as many rows as that wheel has entries.
        WheelAdapter adapter = new WheelAdapter(items[newValue]);
        this.wheel.setAdapter(adapter);
        this.wheel.setCurrentItem(0);
    }
}
