/*
 * Lets callers use a WheelAdapter and one OnWheelChangedListener on top of WheelView. setAdapter
 * wraps the adapter's array in a WheelArrayAdapter. Overriding notifyChangingListeners makes every
 * current-item change, whether from setCurrentItem or a drag, reach that listener after the ones
 * added with addChangingListener.
 */
package com.rentelix.home.defineview.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.rentelix.home.defineview.widget.WheelView;
import com.rentelix.home.defineview.widget.adapters.WheelArrayAdapter;

/**
 * 旧式接口的滚轮（setAdapter、setOnWheelChangedListener），显示与拖动同WheelView。
 */
public class WheelView2 extends WheelView {
	private OnWheelChangedListener wheelListener;

	public WheelView2(Context context) {
		super(context);
	}

	public WheelView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(WheelAdapter adapter) {
		// A null adapter becomes an empty item list.
		setViewAdapter(new WheelArrayAdapter(getContext(), adapter == null ? null : adapter.items));
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		wheelListener = listener;
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		super.notifyChangingListeners(oldValue, newValue);
		if (wheelListener != null) {
			wheelListener.onChanged(this, oldValue, newValue);
		}
	}
}
