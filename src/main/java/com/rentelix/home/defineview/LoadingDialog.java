/*
 * Shows a single app-wide loading dialog with an animated image and a message. The dialog lives in
 * a static field, so show() first closes any earlier one and dismiss() can close it from anywhere.
 */
package com.rentelix.home.defineview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelix.home.R;

public class LoadingDialog {

	private static AlertDialog dialog;

	public static void show(Context context, String text) {
		dismiss(context);
		// The back key can cancel the dialog, but touches outside it cannot.
		dialog = new AlertDialog.Builder(context).setCancelable(true).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_load);
		TextView tv = (TextView) window.findViewById(R.id.tv_dialog_load);
		ImageView iv = (ImageView) window
				.findViewById(R.id.iv_dialogload_load);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.tip);
		// Linear interpolation keeps the animation's speed constant through each cycle.
		animation.setInterpolator(new LinearInterpolator());

		iv.startAnimation(animation);
		tv.setText(text);

	}

	public static void dismiss(Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}

	}

}
