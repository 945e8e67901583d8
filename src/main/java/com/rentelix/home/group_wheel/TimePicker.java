/*
 * Lays out two equal-width ScrollerNumberPicker wheels side by side and fills them from a list of
 * dates and a map from each date to its time slots. setData must run before the wheels show
 * anything. It resets hourIndex and minuteIndex to 0 and then installs the two wheel listeners, so
 * the wheels have no listeners until the first setData.
 */
package com.rentelix.home.group_wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配送时间选择：左边滚轮选日期，右边滚轮选该日期的时段；换日期时右边换成那天的时段。
 */
public class TimePicker extends LinearLayout
{

	/** 日期滚轮 */
	ScrollerNumberPicker hourPicker;
	/** 时段滚轮 */
	ScrollerNumberPicker minutePicker;
	int hourIndex = 0;
	int minuteIndex = 0;
	/** 滚轮停稳后收到消息 1；这里没有别的视图要跟着刷新 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler();

	public TimePicker(Context context)
	{
		super(context);
		addWheels(context);
	}

	public TimePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addWheels(context);
	}

	private void addWheels(Context context)
	{
		setOrientation(HORIZONTAL);
		hourPicker = new ScrollerNumberPicker(context);
		minutePicker = new ScrollerNumberPicker(context);
		addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * dates 为日期滚轮的各项，timesByDate 按日期给出时段；先停在第一个日期和它的第一个时段。
	 */
	public void setData(ArrayList<String> dates, HashMap<String, ArrayList<String>> timesByDate)
	{
		hourPicker.setData(dates);
		hourPicker.setDefault(0);
		// A date with no entry in the map gives null, which the wheel shows as empty; an empty
		// dates list also empties the time wheel.
		minutePicker.setData(dates.isEmpty() ? null : timesByDate.get(dates.get(0)));
		minutePicker.setDefault(0);
		hourIndex = 0;
		minuteIndex = 0;
		// Listeners are replaced on every call, and the date listener receives this call's map and
		// date list.
		hourPicker.setOnSelectListener(new CascadeWheelListener(this, timesByDate, dates));
		minutePicker.setOnSelectListener(new ValidatedWheelListener(this));
	}

	public String getSelDate()
	{
		return hourPicker.getSelectedText();
	}

	public String getSelTime()
	{
		return minutePicker.getSelectedText();
	}
}
