/*
 * Handles a selection on the hour wheel of the shared TimePicker. When the hour index changes, it
 * reloads the minute wheel with the list that dataMap holds for the chosen hour and resets it to
 * the first entry. Every accepted selection is recorded in picker.hourIndex and posts a message to
 * the picker's handler.
 */
package com.rentelix.home.group_wheel;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联动的监听器。
 * 
 */
class CascadeWheelListener implements ScrollerNumberPicker.OnValueChangeListener
{

	/**
	 * Keys are the entries of itemList. Each value is the ArrayList loaded into the minute wheel
	 * when that entry is picked.
	 */
	private final HashMap dataMap;
	private final ArrayList itemList;
	final TimePicker picker;

	CascadeWheelListener(TimePicker picker, HashMap dataMap, ArrayList itemList)
	{
		this.picker = picker;
		this.dataMap = dataMap;
		this.itemList = itemList;
	}

	@Override
	public void onSelectionChanged(int selectedIndex, String name)
	{
		if (name == null || name.equals(""))
			return;
		if (picker.hourIndex != selectedIndex)
		{
			String minu_text = picker.minutePicker.getSelectedText();
			if (minu_text == null || minu_text.equals(""))
				return;
			
			// setDefault(0) runs after setData because the old minute position may not exist in
			// the new list.
			picker.minutePicker.setData((ArrayList) dataMap.get(itemList.get(selectedIndex)));
			picker.minutePicker.setDefault(0);

			int mListSize = Integer.valueOf(picker.hourPicker
					.getListSize());

			if (selectedIndex > mListSize)
			{
				picker.hourPicker.setDefault(mListSize - 1);
			}
		}
		// This is stored only after the early returns pass, so a rejected selection leaves the
		// previous hour index in place.
		picker.hourIndex = selectedIndex;

		Message msg = new Message();
		msg.what = 1;
		picker.handler.sendMessage(msg);
	}

	@Override
	public void onScrollStateChanged(int scrollState, String name)
	{

	}

}
