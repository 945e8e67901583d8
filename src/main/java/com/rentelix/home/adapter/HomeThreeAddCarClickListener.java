/*
 * Forwards a tap on a row's addCarLayout frame to the HomeThreeAdapter's HomeItemClickListener2
 * through onItemClickForHome. It passes the list, the row position, the frame's id and that row's
 * name and cart icon views, but no item data.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class HomeThreeAddCarClickListener implements View.OnClickListener {
	final HomeThreeAdapter adapter;
	private final int position;
	private final ViewGroup group;
	private final int id;
	private final View nameView;
	private final View carView;
	
	HomeThreeAddCarClickListener(HomeThreeAdapter adapter, ViewGroup group, int position, int id, View nameView, View carView) {
		this.adapter = adapter;
		this.group = group;
		this.position = position;
		this.id = id;
		this.nameView = nameView;
		this.carView = carView;
	}

	@Override
	public void onClick(View view) {
		adapter.actionListener.onItemClickForHome(view, group, position, id, nameView, carView);
	}
}
