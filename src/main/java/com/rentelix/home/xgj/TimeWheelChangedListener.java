/*
 * Keeps the time wheel of the new order picker off slots whose text contains "爆". It reads the
 * current day's slots through activity.selectedIndex, which ProvinceWheelChangedListener sets.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.widget.OnWheelChangedListener;
import com.rentelix.home.defineview.widget.WheelView;

class TimeWheelChangedListener implements OnWheelChangedListener {
    final SubOrderXGJNewActivity activity;
    private final String[][] items;
    private final WheelView wheel;

    TimeWheelChangedListener(SubOrderXGJNewActivity activity, String[][] items, WheelView wheel) {
        this.activity = activity;
        this.items = items;
        this.wheel = wheel;
    }

    // Skips slots marked as fully booked, first in the scroll direction, then in the other
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        String[] slots = items[activity.selectedIndex];
        // Moving to a higher index searches later slots first and then from the start. Moving
        // lower, or landing on the same index, searches earlier slots first and then later ones.
        if (newValue > oldValue) {
            // Example: with slots "9:00", "10:00爆" and "11:00", moving from 0 to 1 selects index
            // 2; if "11:00" were also marked, the wrap loop would pick index 0.
            if (slots[newValue].contains("爆")) {
                boolean flag = true;
                for (int i = newValue + 1; i < slots.length; i++) {
                    if (!slots[i].contains("爆")) {
                        flag = false;
                        this.wheel.setCurrentItem(i);
                        break;
                    }
                }
                // When every slot is marked, neither loop finds one and the wheel stays on the
                // marked slot.
                if (flag) {
                    for (int j = 0; j < newValue; j++) {
                        if (!slots[j].contains("爆")) {
                            this.wheel.setCurrentItem(j);
                            return;
                        }
                    }
                }
            }
        } else if (slots[newValue].contains("爆")) {
            boolean flag = true;
            for (int i = newValue - 1; i >= 0; i--) {
                if (!slots[i].contains("爆")) {
                    flag = false;
                    this.wheel.setCurrentItem(i);
                    break;
                }
            }
            if (flag) {
                for (int j = newValue + 1; j < slots.length; j++) {
                    if (!slots[j].contains("爆")) {
                        this.wheel.setCurrentItem(j);
                        return;
                    }
                }
            }
        }
    }
}
