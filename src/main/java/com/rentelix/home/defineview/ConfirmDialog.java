/*
 * Shows one confirmation dialog at a time through a lazily created shared instance. Each show call
 * first dismisses any dialog still held, then replaces the held dialog, context and buttons.
 * showConfirm wires the buttons to listeners that report 1 for confirm and 0 for cancel to a
 * DialogClickCallback. showConfirmWithButtons also sets the button labels and uses
 * CustomConfirmClickListener and DialogButtonListener. isDismissed() tells callers such as
 * MinusClickListener whether a dialog is currently held.
 */
package com.rentelix.home.defineview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentelix.home.R;

public class ConfirmDialog {
    
	private AlertDialog dialog;
	private Button confirmButton;
	private Button cancelButton;
	private Context context;
	private static ConfirmDialog instance=null;
    
	private ConfirmDialog(){
		
	}
	
	public static ConfirmDialog getInstance(){
		if(instance==null){
			instance = new ConfirmDialog();
		}
		return instance;
	}
	
	
	public void showConfirm(Context context, String msg,
			DialogClickCallback listener) {
		// Dismissing first keeps a single dialog on screen. clear() runs at once, so when the old
		// dialog's dismiss listener fires it sees a different held dialog and does nothing.
		dismiss();
		this.context = context;
		dialog = new AlertDialog.Builder(this.context).setCancelable(true)
				.create();
		// The back key can cancel the dialog, but touches outside it cannot.
		dialog.setCanceledOnTouchOutside(false);
		clearOnDismiss(dialog);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.common_diglog);
		TextView tips = (TextView) window.findViewById(R.id.common_dialog_tips);
		confirmButton = (Button) window.findViewById(R.id.common_btn_confirm);
		cancelButton = (Button) window.findViewById(R.id.common_btn_cancel);
		tips.setText(msg);
		confirmButton.setOnClickListener(new ConfirmClickListener(this, listener));
		cancelButton.setOnClickListener(new CancelClickListener(this, listener));
	}
	
	public void showConfirmWithButtons(Context context, String msg,
			DialogClickCallback listener,String confirmButtonText,String cancelButtonText) {
		dismiss();
		this.context = context;
		dialog = new AlertDialog.Builder(this.context).setCancelable(true)
				.create();
		dialog.setCanceledOnTouchOutside(false);
		clearOnDismiss(dialog);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.common_diglog);
		TextView tips = (TextView) window.findViewById(R.id.common_dialog_tips);
		confirmButton = (Button) window.findViewById(R.id.common_btn_confirm);
		cancelButton = (Button) window.findViewById(R.id.common_btn_cancel);
		tips.setText(msg);
		confirmButton.setText(confirmButtonText);
		cancelButton.setText(cancelButtonText);
		confirmButton.setOnClickListener(new CustomConfirmClickListener(this, listener));
		cancelButton.setOnClickListener(new DialogButtonListener(this, listener));
	}
	public  void dismiss() {
		
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
		clear();

	}
	
	/**
	 * Returns true after dismiss(), or after the shown dialog closes in any other way, such as the
	 * back key, because clearOnDismiss clears the fields then.
	 */
	public boolean isDismissed(){
		return dialog==null;
	}

	private void clearOnDismiss(final AlertDialog shown) {
		shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The identity check stops a late dismissal of an older dialog from wiping the
				// state of a newer one.
				if (dialog == shown) {
					clear();
				}
			}
		});
	}

	private void clear() {
		dialog = null;
		context = null;
		confirmButton = null;
		cancelButton = null;
	}

}
