/*
 * Popup button handler that opens the camera, then dismisses the popup and clears its slide
 * animation.
 */
package com.rentelix.home.forum;

import android.view.View;

class PopupAlbumListener implements View.OnClickListener {
	
	final SendForumActivity activity;
	
	PopupAlbumListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.openCamera();
		activity.popup.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
