/*
 * Submit handler for a new post: it hides the keyboard, then starts the photo upload task when
 * photos are selected, or else posts the text directly.
 */
package com.rentelix.home.forum;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.forumimage.ForumImageStore;

class SubmitClickListener implements View.OnClickListener {
	
	final SendForumActivity activity;
	
	SubmitClickListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.inputManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);

		final String content = activity.contentEdit.getText().toString().trim();

		// With photos selected, empty text is allowed; without photos, empty text is refused with
		// a toast.
		if (ForumImageStore.PhotoSelection.size() != 0) {

			LoadingDialog.show(activity.context, "正在提交...");
			activity.startTask(content, "");

		} else {
			if (content.equals("")) {

				Toast.makeText(activity.context, "请输入发帖内容", Toast.LENGTH_SHORT).show();
			} else {

				LoadingDialog.show(activity.context, "正在提交...");
				activity.submitPost(content);
			}
		}
	}
	
}
