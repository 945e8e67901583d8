/*
 * Item-click listener for an order row's nested shop list. It ignores which shop was tapped and
 * forwards the tapped view, the stored parent, the order row index and the list id to the
 * OrderListAdapter's itemClickCallback.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ShopItemClickListener implements OnItemClickListener 
{
	final OrderListAdapter adapter;
	private final ViewGroup parent;
	private final int position;
	private final int id;

	ShopItemClickListener(OrderListAdapter adapter, ViewGroup parent, int position, int id)
	{
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		this.adapter.itemClickCallback.onItemClick(view,  this.parent,  this.position,  this.id);
	}
	
}
