/*
 * Callback reporting a clicked view, its list, row position and id.
 */
package com.rentelix.home.adapter;

import android.view.View;

public interface ItemClickListener {

	void onItemClick(View view,View parent,int position,int id);
}
