/*
 * Click listener for a space row's delete area: it forwards the clicked view, the list parent, the
 * row index and the area's id, all fixed when the row was bound, to the SpaceAdapter's
 * itemClickCallback.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

class DeleteClickListener implements OnClickListener 
{
	final SpaceAdapter adapter;
	private final ViewGroup parent;
	private final int position;
	private final int id;

	DeleteClickListener(SpaceAdapter adapter, ViewGroup parent, int position, int id)
	{
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View view)
	{
		this.adapter.itemClickCallback.onItemClick(view,  this.parent,  this.position,  this.id);
	}
}
