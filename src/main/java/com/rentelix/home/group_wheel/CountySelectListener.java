/*
 * Listener for the county wheel that stores the chosen index and its code on the picker, then
 * posts message 1 to the picker's handler.
 */
package com.rentelix.home.group_wheel;

import android.os.Message;

/**
 * 区县滚轮的监听器：记下选中的区县和它的编码。
 */
class CountySelectListener implements ScrollerNumberPicker.OnValueChangeListener
{

	final CityPicker picker;

	CountySelectListener(CityPicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onSelectionChanged(int selectedIndex, String name)
	{
		if (name == null || name.equals(""))
			return;
		picker.countyIndex = selectedIndex;
		// The county code, not a city code, is what ends up in cityCodeString.
		picker.cityCodeString = picker.dataHelper.getCountyCodes().get(selectedIndex);

		Message msg = new Message();
		msg.what = 1;
		picker.handler.sendMessage(msg);
	}

	@Override
	public void onScrollStateChanged(int scrollState, String name)
	{

	}
}
