/*
 * Back-to-top button handler for the fragment's list.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
	final HomePagerFragment fragment;

	ScrollToTopListener(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The list first jumps to row 3, so the smooth scroll to row 0 only animates over a few
		// rows.
		this.fragment.listView.setSelection(3);
		this.fragment.listView.smoothScrollToPosition(0);
	}
}
