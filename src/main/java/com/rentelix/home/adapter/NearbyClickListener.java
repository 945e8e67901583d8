/*
 * Forwards a click on a row's button to the adapter's ItemClickListener, together with the parent,
 * row position and view id captured when that row was bound.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class NearbyClickListener implements View.OnClickListener {

	 final NearbyGroupAdapter adapter;
   	
	 private final ViewGroup parent;
	 
	 private final int position;
	 
	 private final int id;
	
	 NearbyClickListener(NearbyGroupAdapter adapter,ViewGroup parent, int position, int id) {
		this.adapter=adapter;
		this.parent = parent;
	    this.position = position;
	    this.id = id;
	
	}
	
	@Override
	public void onClick(View v) {
		  adapter.listener.onItemClick(v, parent, position, id);
	}

}
