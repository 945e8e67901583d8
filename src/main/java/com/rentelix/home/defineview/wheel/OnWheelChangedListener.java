package com.rentelix.home.defineview.wheel;

/**
 * WheelView2当前项改变的回调
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel 滚轮
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	void onChanged(WheelView2 wheel, int oldValue, int newValue);
}
