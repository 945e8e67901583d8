/*
 * Holds one home row's position, the tapped frame's id, and its name and count views, captured
 * when the row is bound. On a tap, it hands them, with the clicked view and the list parent, to
 * the adapter's clickHandler.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

// 首页条目内部回调
class HomeItemClickListener implements View.OnClickListener 
{
   final HomeAdapter homeAdapter;

   private final int position;
   private final int viewId;
   private final android.view.View titleView;
   private final android.view.View numView;
   private final ViewGroup parent;
   
    HomeItemClickListener(HomeAdapter homeAdapter, ViewGroup parent, int position,
			int viewId, android.view.View titleView, android.view.View numView) 
    {
    	this.homeAdapter = homeAdapter;
    	this.parent = parent;
    	this.position = position;
    	this.viewId = viewId;
    	this.titleView = titleView;
    	this.numView = numView;
	}
    
	@Override
	public void onClick(android.view.View view) {
		homeAdapter.clickHandler.onItemClickForHome(view, parent, position, viewId, titleView, numView);
	}
}
