/*
 * Handles the update dialog's confirm button. It clears the app databases through CommonUtils,
 * closes the prompt and opens an UpdateDialog, whose constructor starts the download from
 * downloadUrl.
 */
package com.rentelix.home.defineview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

class UpdateConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    
	private final String downloadUrl;
	private final Context context;
	UpdateConfirmListener(Context context, AlertDialog updateDialog, String  downloadUrl)
    {
      this.context=context;
      this.dialog = updateDialog;
      this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View view)
    {
      CommonUtils.clearDatabases(context);
      this.dialog.dismiss();
      // The download starts in the constructor, before the content view with the progress bar is
      // set and the dialog is shown.
      Dialog progressBarDialog = new UpdateDialog(context, downloadUrl);
      progressBarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      progressBarDialog.setContentView(R.layout.activity_update);
  	  progressBarDialog.show();
    }
  }
