/*
 * Callback for a click that reports the clicked view, an anchor view, an adapter position and a
 * position.
 */
package com.rentelix.home.adapter;

import android.view.View;

public interface ItemClickListener2 {
	public void onItemClick2(View view, View anchorView, int adapterPosition, int position);
}
