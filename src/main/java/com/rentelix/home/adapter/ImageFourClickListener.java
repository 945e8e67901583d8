/*
 * Forwards a click on a card's fourth image tile to the adapter's itemClickListener with the
 * parent list, card position and tile view id fixed at bind time; the listener is read only when
 * the click happens.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class ImageFourClickListener implements View.OnClickListener {

	private final HomepageAdapter owner;
	private final int position;
	private final int itemId;
	private final ViewGroup parent;

	ImageFourClickListener(HomepageAdapter homepageAdapter, ViewGroup parent,
			int resultPosition, int resultItemId) {
		owner = homepageAdapter;
		this.parent = parent;
		this.position = resultPosition;
		this.itemId = resultItemId;
	}

	@Override
	public void onClick(View v) {
		owner.itemClickListener.onItemClick(v, this.parent, this.position,
				this.itemId);
	}

}
