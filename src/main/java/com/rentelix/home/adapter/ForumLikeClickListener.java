/*
 * Forwards a click on a forum row's like area to the adapter's ItemClickListener, with the parent,
 * row position and view id captured when the row was bound.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * @function  点赞监听
 */
class ForumLikeClickListener implements View.OnClickListener{
	final ForumAdapter adapter;
	private final ViewGroup parent ;
	private final int position ;
	private final int id ;
	
	ForumLikeClickListener(ForumAdapter adapter, ViewGroup parent ,int position ,int id){
		this.adapter = adapter;
		this.parent = parent;
		this.position = position ;
		this.id = id ;
	}
	public void onClick(View v) {		 
		adapter.listener.onItemClick(v,parent,position,id);
	}

	 
}
