/*
 * Popup button handler that opens the gallery, then dismisses the popup and clears the slide
 * animation on its layout.
 */
package com.rentelix.home.forum;

import android.view.View;

class PopupCameraListener implements View.OnClickListener {
	
	final SendForumActivity activity;
	
	PopupCameraListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.openGallery();
		activity.popup.dismiss();
		activity.popupLayout.clearAnimation();		
	}
}
