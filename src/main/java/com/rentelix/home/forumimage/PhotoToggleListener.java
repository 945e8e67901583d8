/*
 * Forwards a grid tap to togglePhoto; the position indexes shownPhotos, the current folder's list,
 * which the grid adapter also reads.
 */
package com.rentelix.home.forumimage;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点图片：选中或取消
 */
class PhotoToggleListener implements AdapterView.OnItemClickListener {

	final forumSelImageActivity activity;

	PhotoToggleListener(forumSelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.togglePhoto(position);
	}
}
