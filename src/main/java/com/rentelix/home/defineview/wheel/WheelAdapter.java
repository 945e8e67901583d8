/*
 * Keeps the array as given; WheelView2.setAdapter wraps it for display.
 */
package com.rentelix.home.defineview.wheel;

/**
 * WheelView2的文字数据：每项一行字。
 */
public class WheelAdapter {
	final String[] items;

	public WheelAdapter(String[] items) {
		this.items = items;
	}
}
