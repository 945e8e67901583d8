/*
 * Callback for a click that reports the clicked view, a map view, the row's HashMap and two
 * positions.
 */
package com.rentelix.home.adapter;

import android.view.View;

import java.util.HashMap;

public interface MapItemClickListener {
	public void onItemClick(View view, View mapView, HashMap map, int adapterPosition, int position);
}
