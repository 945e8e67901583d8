/*
 * Posted by NotifyingScrollView after scrolls and releases; when it runs, it reports a stop unless
 * a finger is down or the listener has been cleared.
 */
package com.rentelix.home.defineview;

/** 最后一次滚动后一段时间内没有新的滚动、手指也已离开，就报告滚动停止 */
class ScrollStopCheck implements Runnable {
	final NotifyingScrollView scrollView;

	ScrollStopCheck(NotifyingScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		if (!scrollView.touching && scrollView.scrollChangedListener != null) {
			scrollView.scrollChangedListener.onScrollStopped();
		}
	}
}
