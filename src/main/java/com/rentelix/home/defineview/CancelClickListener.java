/*
 * Reports a tap on the confirm dialog's cancel button to the caller's callback as code 0; it does
 * not dismiss the dialog itself.
 */
package com.rentelix.home.defineview;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog confirmDialog;
    private final DialogClickCallback  listener;
	CancelClickListener(ConfirmDialog confirmDialog,DialogClickCallback listener){
		this.confirmDialog=confirmDialog;
		this.listener=listener;
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		listener.onDialogClick(0);
		
	}
    
  }
