/*
 * Handles a selection on the minute wheel of the shared TimePicker and records it in
 * picker.minuteIndex. When the index changes, both wheels must show selected text, or the call
 * returns without recording anything. Each accepted call posts a message with what 1 to the
 * picker's handler.
 */
package com.rentelix.home.group_wheel;

import android.os.Message;

/**
 * 分钟滚轮的监听器，两个滚轮都有选中项时才做校验。
 * 
 */
class ValidatedWheelListener implements ScrollerNumberPicker.OnValueChangeListener
{

	final TimePicker picker;

	ValidatedWheelListener(TimePicker picker)
	{
		this.picker = picker;
	}

	@Override
	public void onSelectionChanged(int selectedIndex, String name)
	{
		if (name.equals("") || name == null)
			return;
		// The text check and the bounds handling apply only to a changed index. Re-selecting the
		// same minute skips straight to recording it and messaging the handler.
		if (picker.minuteIndex != selectedIndex)
		{
			String hour_text = picker.hourPicker.getSelectedText();
			if (hour_text == null || hour_text.equals(""))
				return;

			String minu_text = picker.minutePicker.getSelectedText();
			if (minu_text == null || minu_text.equals(""))
				return;

			int mListSize = Integer.valueOf(picker.minutePicker
					.getListSize());

			if (selectedIndex > mListSize)
			{
				picker.minutePicker.setDefault(mListSize - 1);
			}
		}
		picker.minuteIndex = selectedIndex;

		Message msg = new Message();
		msg.what = 1;
		picker.handler.sendMessage(msg);
	}

	@Override
	public void onScrollStateChanged(int scrollState, String name)
	{

	}

}
