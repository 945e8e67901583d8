/*
 * Handles the confirm button for showConfirmWithButtons. Like ConfirmClickListener, it passes code
 * 1 to the callback and leaves the dialog open.
 */
package com.rentelix.home.defineview;

import android.view.View;

class CustomConfirmClickListener implements View.OnClickListener {
     final ConfirmDialog confirmDialog;
     private final DialogClickCallback  listener;
	CustomConfirmClickListener(ConfirmDialog confirmDialog, DialogClickCallback listener){
		this.confirmDialog=confirmDialog;
		this.listener=listener;
		
	}
	@Override
	public void onClick(View v) {
		
		listener.onDialogClick(1);
		
	}
	
  }
