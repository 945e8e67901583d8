/*
 * Click handler that empties the photo selection and closes the post screen.
 */
package com.rentelix.home.forum;

import android.view.View;

import com.rentelix.home.forumimage.ForumImageStore;

class ClearAndFinishListener implements View.OnClickListener {
	
	final SendForumActivity activity;
	
	ClearAndFinishListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// PhotoSelection is static and outlives this activity, so it is emptied before finishing.
		ForumImageStore.PhotoSelection.clear();
		activity.finish();
	}

}
