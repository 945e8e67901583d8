/*
 * Decides whether to offer an app update by comparing version data cached in shared preferences
 * with the installed package's version. If an update is due, it shows a non-cancelable dialog
 * whose confirm button starts the download through UpdateConfirmListener. checkUpdate and
 * checkUpdateSilently copy the preference values into static fields, so showUpdateDialog relies on
 * one of them having run first for the log text and the force flag. The two checks differ only in
 * that checkUpdate also toasts when the cached name is missing or equals the installed one.
 */
package com.rentelix.home.defineview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.util.CommonUtils;

public class AppUpdateChecker {
	/**
	 * These are static copies of the cached preference values and are overwritten on every check.
	 * A force of 0 lets the cancel button simply close the dialog.
	 */
	private static int versionCode, force;
	private static String versionName, updateLog, updateUrl;
	private static SharedPreferences prefs;

	/**
	 * Returns null if the package lookup throws. The checks then treat any cached name as
	 * different, because equals(null) is false.
	 */
	public static String getVersionName() {
		try {
			return MyApp
					.getInstance()
					.getPackageManager()
					.getPackageInfo(MyApp.getInstance().getPackageName(),
							0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns -1 when the lookup fails. The checks then skip the dialog, since they require both
	 * codes to differ from -1.
	 */
	public static int getVersionCode() {
		try {
			return MyApp
					.getInstance()
					.getPackageManager()
					.getPackageInfo(MyApp.getInstance().getPackageName(),
							0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * downloadUrl is passed straight to UpdateConfirmListener. The cancel button either dismisses
	 * the dialog when force is 0 or ends the process through ExitOnClickListener.
	 */
	public static void showUpdateDialog(Context c, String  downloadUrl) {
		
		  AlertDialog updateDialog = new AlertDialog.Builder(c).setCancelable(false).create();
	       
	        updateDialog.show();
	        Window window = updateDialog.getWindow();
	        window.setContentView(R.layout.updatediglog);
	        TextView tipst=(TextView) window.findViewById(R.id.update_log);
	        tipst.setText(updateLog);
	        Button update=(Button) window.findViewById(R.id.btn_confirm);
	        Button cancel=(Button) window.findViewById(R.id.btn_cancel);
	        
	        update.setOnClickListener(new UpdateConfirmListener(c, updateDialog, downloadUrl));
	        
	        if(force==0){
	        	
	        	cancel.setOnClickListener(new DismissOnClickListener(updateDialog));
	        }else{
	        	updateDialog.setCancelable(false);
	        	cancel.setOnClickListener(new ExitOnClickListener());
	        	
	        }
	}

	public static void checkUpdate(Context c) {
		
	    prefs = MyApp.getInstance().getSharedPreferences("51jhome",
				Context.MODE_PRIVATE);
		versionName = prefs.getString("version", null);
		force = prefs.getInt("force", 0);
		versionCode = prefs.getInt("versioncode", -1);
		updateUrl = prefs.getString("update_url", null);
		updateLog = prefs.getString("update_log", null);
		// The dialog needs both a different name and a strictly larger cached code. For example,
		// cached code 12 against installed 11 shows it. A cached 11 against 11 with a different
		// name shows neither the dialog nor the toast.
		if (CommonUtils.isMeaningfulString(versionName) && !versionName.equals(getVersionName())) {
			if (versionCode != -1 && getVersionCode() != -1
					&& versionCode > getVersionCode()) {
				showUpdateDialog(c, updateUrl);
			}

		}else{
			
			  MyApp.showToast("已经是最新版本");
		}
	}

	public static void checkUpdateSilently(Context c) {
		prefs = MyApp.getInstance().getSharedPreferences("51jhome",
				Context.MODE_PRIVATE);
		versionName = prefs.getString("version", null);
		force = prefs.getInt("force", 0);
		versionCode = prefs.getInt("versioncode", -1);
		updateUrl = prefs.getString("update_url", null);
		updateLog = prefs.getString("update_log", null);
		if (CommonUtils.isMeaningfulString(versionName) && !versionName.equals(getVersionName())) {

			if (versionCode != -1 && getVersionCode() != -1
					&& versionCode > getVersionCode()) {
				showUpdateDialog(c, updateUrl);
			}
		}
	}

}
