/*
 * Finishes the picker without writing chosen back to ForumImageStore, so the picks made on this
 * screen are dropped.
 */
package com.rentelix.home.forumimage;

import android.view.View;

/**
 * 返回：不改动已选的图片
 */
class BackClickListener implements View.OnClickListener {

	final forumSelImageActivity activity;

	BackClickListener(forumSelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
