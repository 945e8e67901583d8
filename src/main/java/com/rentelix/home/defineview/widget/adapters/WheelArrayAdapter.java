/*
 * Supplies the row count and text to WheelView. A null array is treated as empty, and getItemText
 * returns an empty string for out-of-range or null entries.
 */
package com.rentelix.home.defineview.widget.adapters;

import android.content.Context;

/**
 * 滚轮的文字数据：每项一行字。
 */
public class WheelArrayAdapter {
	private final String[] items;

	public WheelArrayAdapter(Context context, String[] items) {
		this.items = items == null ? new String[0] : items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** 第index项的文字，越界时为"" */
	public String getItemText(int index) {
		return index >= 0 && index < items.length && items[index] != null ? items[index] : "";
	}
}
