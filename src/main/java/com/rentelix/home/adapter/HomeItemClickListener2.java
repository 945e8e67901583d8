/*
 * Callback for a home item click that reports two views, two positions and two child views.
 */
package com.rentelix.home.adapter;

import android.view.View;

public interface HomeItemClickListener2 {
	public void onItemClickForHome(View view1, View view2, int apapterPosition, int position, View child1, View child2);
}
