/*
 * Listener for the province wheel that reloads the city and county wheels when the province
 * changes, resets both indices to 0 and posts message 1.
 */
package com.rentelix.home.group_wheel;

import android.os.Message;

/**
 * 省滚轮的监听器：换了省，市滚轮换成该省的城市、区县滚轮换成第一个城市的区县，都停在第一项。
 */
class ProvinceSelectListener implements ScrollerNumberPicker.OnValueChangeListener
{

	final CityPicker picker;

	ProvinceSelectListener(CityPicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onSelectionChanged(int selectedIndex, String name)
	{
		if (name == null || name.equals(""))
			return;
		// Stopping on the same index skips the reload, so the current city and county choices stay
		// as they are.
		if (picker.provinceIndex != selectedIndex)
		{
			String provinceCode = picker.dataHelper.getProvinceCodes().get(selectedIndex);
			picker.cityPicker.setData(picker.dataHelper.getCityNames(picker.cityMap, provinceCode));
			picker.cityPicker.setDefault(0);
			// getCityNames has just refilled the city codes, so index 0 is the new province's
			// first city; with no cities, null is passed and the county wheel becomes empty.
			picker.countyPicker.setData(picker.dataHelper.getCountyNames(picker.countyMap,
					picker.dataHelper.getCityCodes().isEmpty() ? null : picker.dataHelper.getCityCodes().get(0)));
			picker.countyPicker.setDefault(0);
			picker.cityIndex = 0;
			picker.countyIndex = 0;
		}
		picker.provinceIndex = selectedIndex;

		Message msg = new Message();
		msg.what = 1;
		picker.handler.sendMessage(msg);
	}

	@Override
	public void onScrollStateChanged(int scrollState, String name)
	{

	}
}
