package com.rentelix.home.defineview;

/**
 * This interface should be used with {@link ObservableScrollView}. It allows to be notified
 * about the position of the current scroll view.
 * 
 */
public interface ObservableScrollListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);

}
