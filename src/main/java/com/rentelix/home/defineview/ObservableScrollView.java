/*
 * Forwards each scroll position change to the ObservableScrollListener set on it, after ScrollView
 * has handled the change; with no listener set it scrolls like a plain ScrollView. The listener
 * receives this view plus the new and old x and y offsets.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把位置报给ObservableScrollListener的ScrollView。
 */
public class ObservableScrollView extends ScrollView {
	private ObservableScrollListener scrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ObservableScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
