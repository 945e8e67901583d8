/*
 * Listener for the city wheel that keeps CityPicker's county wheel and indices in step, then posts
 * message 1 to the picker's handler.
 */
package com.rentelix.home.group_wheel;

import android.os.Message;

/**
 * 市滚轮的监听器：换了城市，区县滚轮换成该城市的区县并停在第一项。
 */
class ContentFormatter implements ScrollerNumberPicker.OnValueChangeListener
{

	final CityPicker picker;

	ContentFormatter(CityPicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onSelectionChanged(int selectedIndex, String name)
	{
		if (name == null || name.equals(""))
			return;
		// The county wheel is reloaded only when the index differs from the stored cityIndex;
		// stopping on the same city just sends message 1 again.
		if (picker.cityIndex != selectedIndex)
		{
			// selectedIndex indexes the city code list that was filled when the city names were
			// last loaded, so the wheel and that list must come from the same call.
			String cityCode = picker.dataHelper.getCityCodes().get(selectedIndex);
			picker.countyPicker.setData(picker.dataHelper.getCountyNames(picker.countyMap, cityCode));
			picker.countyPicker.setDefault(0);
			picker.countyIndex = 0;
		}
		picker.cityIndex = selectedIndex;

		Message msg = new Message();
		msg.what = 1;
		picker.handler.sendMessage(msg);
	}

	@Override
	public void onScrollStateChanged(int scrollState, String name)
	{

	}
}
