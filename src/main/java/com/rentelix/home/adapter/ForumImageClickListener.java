/*
 * Forwards a click on a forum row's picture to the adapter's ItemClickListener, with the parent,
 * position and view id captured when the row was bound.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class ForumImageClickListener implements View.OnClickListener{
	final ForumAdapter adapter;
	private final ViewGroup parent ;
	private final int position ;
	private final int id ;
	
	ForumImageClickListener(ForumAdapter adapter, ViewGroup parent ,int position ,int id){
		this.adapter = adapter;
		this.parent = parent;
		this.position = position ;
		this.id = id ;
	}
	public void onClick(View v) {		 
		adapter.listener.onItemClick(v,parent,position,id);
	}		
}
