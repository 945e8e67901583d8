/*
 * On tap, has the picker copy its chosen paths into ForumImageStore.PhotoSelection, set RESULT_OK
 * and finish.
 */
package com.rentelix.home.forumimage;

import android.view.View;

/**
 * 完成：选中的图片交给发帖界面
 */
class DoneClickListener implements View.OnClickListener {

	final forumSelImageActivity activity;

	DoneClickListener(forumSelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.commitSelection();
	}
}
