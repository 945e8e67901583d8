/*
 * Reports every scroll position change to one ScrollChangedListener and also reports when
 * scrolling has come to rest. Each scroll change and each finger release re-posts a
 * ScrollStopCheck STOP_DELAY ms later and cancels any pending one, so the check runs only after
 * 100 ms with no new scroll. A new touch cancels it outright. Stop detection is armed only while a
 * listener is set.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 报告滚动位置的ScrollView；手指离开后STOP_DELAY毫秒内不再滚动即报告滚动停止。
 */
public class NotifyingScrollView extends ScrollView {
	static final long STOP_DELAY = 100L;

	ScrollChangedListener scrollChangedListener;
	/**
	 * Set on ACTION_DOWN and cleared on UP or CANCEL; ScrollStopCheck reads it so that no stop is
	 * reported while a finger is still down.
	 */
	boolean touching;
	private final Runnable stopCheck = new ScrollStopCheck(this);

	public NotifyingScrollView(Context context) {
		super(context);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedListener(ScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}

	private void scheduleStopCheck() {
		removeCallbacks(stopCheck);
		postDelayed(stopCheck, STOP_DELAY);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(this, x, y, oldX, oldY);
			scheduleStopCheck();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			removeCallbacks(stopCheck);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			if (scrollChangedListener != null) {
				scheduleStopCheck();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface ScrollChangedListener {
		public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);

		public void onScrollStopped();
	}
}
