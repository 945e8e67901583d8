/*
 * On message 1 it tells the picker's listener whether any wheel has no selectable item, running on
 * the thread that created the handler.
 */
package com.rentelix.home.group_wheel;

import android.os.Handler;
import android.os.Message;

/**
 * 滚轮停稳后（消息 1）告诉 CityPicker 的使用者；miss 为 true 表示有一级没有可选的项。
 */
class CityPickerHandler extends Handler
{

	final CityPicker picker;

	CityPickerHandler(CityPicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1 && picker.onSelectingListener != null)
		{
			// getSelectedText returns the empty string for a wheel with no data, so any empty
			// level sets miss.
			boolean miss = picker.provincePicker.getSelectedText().equals("")
					|| picker.cityPicker.getSelectedText().equals("")
					|| picker.countyPicker.getSelectedText().equals("");
			picker.onSelectingListener.onSelecting(miss);
		}
	}
}
