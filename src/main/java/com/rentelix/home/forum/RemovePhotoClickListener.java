/*
 * Removes the photo at the captured position from the shared ForumImageStore.PhotoSelection, then
 * closes the photo screen with RESULT_OK.
 */
package com.rentelix.home.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentelix.home.forumimage.ForumImageStore;

/**
 * 移出图片的点击事件
 */
class RemovePhotoClickListener implements View.OnClickListener {

	final PhotoActivity activity;
	private final int position;

	RemovePhotoClickListener(PhotoActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ForumImageStore.PhotoSelection.remove(position);
		// The result intent carries no extras, so the caller must read the shared selection to see
		// the removal.
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
