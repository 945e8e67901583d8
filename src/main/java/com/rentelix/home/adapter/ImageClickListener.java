/*
 * Callback reporting a clicked image's position together with a count.
 */
package com.rentelix.home.adapter;

public interface ImageClickListener {
	public void onImageClick(int position, int count);
}
