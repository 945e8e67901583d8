/*
 * Runs the settings screen: it shows the app version and the size of an external cache folder,
 * clears that folder on a worker thread, and signs the user out. onCreate reads an optional
 * eventCredit extra, creates ClearCacheHandler, builds the views, and shows the quit button only
 * when the app reports a logged-in user. calculateSizeMb walks the folder through
 * calculateSizeBytes, and deleteRecursive removes it bottom-up. ClearCacheHandler resets the label
 * to 0M on message 1. Sign-out is split between signOut, which sends the request, and
 * logoutAndRedirect, which clears login state and routes by the village join flag.
 */
package com.rentelix.home.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.defineview.AppUpdateChecker;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.util.CommonUtils;

import java.io.File;

public class SettingActivity extends BaseActivity {
	File cacheFile;
	/**
	 * The folder under the external storage root whose size is shown and cleared.
	 */
	String cachePath = Environment.getExternalStorageDirectory() + "/51jhome";
	private TextView versionText;
	SettingActivity activity;
	private TextView cacheText;
	private SharedPreferences loginPrefs;
	private Button quitButton;
	private com.android.volley.RequestQueue requestQueue;
	private String signOutUrl = "https://appserv.example/index.php?g=api&c=service&m=sign_out";
	private SharedPreferences villagePrefs;
	String eventCredit = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);
		activity = this;
		try{
			// getExtras() can return null when the launcher passed no extras; the catch then
			// leaves eventCredit as "".
			eventCredit = getIntent().getExtras().getString("eventCredit");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
		// Created on the main thread, so its messages are handled there.
		handler = new ClearCacheHandler();
		initTitleBar();
		initViews();
		loginPrefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		villagePrefs = activity.getSharedPreferences("51jhome_village", Context.MODE_PRIVATE);
		// quitButton is assigned in initViews, so this check must come after it.
		if (!MyApp.getInstance().isLoggedIn()) {
			quitButton.setVisibility(View.GONE);
		} else {
			quitButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	ClearCacheHandler handler;

	class ClearCacheHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				// The label is set to 0M directly rather than measuring the folder again; the
				// progress dialog from clearCache closes here.
				cacheText.setText("0M");
				LoadingDialog.dismiss(activity);
				Toast.makeText(activity, "清除完成", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	final void clearCache() {
		// The dialog stays up until ClearCacheHandler receives message 1.
		LoadingDialog.show(this, "正在清除");
		Thread th = new Thread(new ClearCacheRunnable(this)); 
		th.start();
	}
	
	private void initViews() {
		versionText = (TextView) findViewById(R.id.tv_setting_vier_version);
		cacheText = (TextView) findViewById(R.id.tv_setting_view_cache);
		cacheFile = new File(cachePath);
		// Size is shown in whole megabytes as computed by calculateSizeMb.
		cacheText.setText(calculateSizeMb(cacheFile) + "M");
		versionText.setText(AppUpdateChecker.getVersionName());
		LinearLayout shopLayout = (LinearLayout)findViewById(R.id.ll_shop);
		shopLayout.setOnClickListener(new ShopCreditClickListener(this));
		LinearLayout cacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
		LinearLayout updateLayout = (LinearLayout) findViewById(R.id.ll_update_version);
		LinearLayout aboutLayout = (LinearLayout) findViewById(R.id.ll_about_me);
		cacheLayout.setOnClickListener(new SettingsCheckClickListener(this));
		updateLayout.setOnClickListener(new SettingsShareClickListener(this));
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		quitButton = (Button) findViewById(R.id.quit_btn);
		quitButton.setOnClickListener(new SettingsClearClickListener(this));
	}

	final void signOut() {
		CommonUtils.getRequest(activity, new SettingsVolleyListener(this),
				requestQueue, signOutUrl, null);
	}

	final void logoutAndRedirect() {
		Context applicationContext = getApplicationContext();
		// Push registration is removed and then registered again, in that order.
		XGPushManager.unregisterPush(applicationContext);
		XGPushManager.registerPush(applicationContext);
		MyApp.getInstance().clearLogin();
		SharedPreferences.Editor loginEditor = loginPrefs.edit();
		// Removes every key in the login preferences, not just the user id.
		loginEditor.clear();
		loginEditor.commit();
		// Users flagged as joined in the village preferences get a "finish_main" broadcast and the
		// home pager; everyone else goes to BindInfoActivity, tagged with the page they came from.
		if (villagePrefs.getBoolean("is_join", false)) {
			Intent intent2 = new Intent();
			intent2.setAction("finish_main");
			sendBroadcast(intent2);
			startActivity(new Intent(activity, HomePagerFragmentAcitivty.class));
		} else {
			Intent intent2 = new Intent(activity, BindInfoActivity.class);
			intent2.putExtra("fromPage", "SettingActivity");
			startActivity(intent2);
		}
		// The "finish" broadcast is sent in both branches, after the next screen has been started.
		Intent intent3 = new Intent();
		intent3.setAction("finish");
		sendBroadcast(intent3);
	}

	private void initTitleBar() {
		ImageView leftIcon = (ImageView) findViewById(R.id.top_left_icon);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(new SettingsCloseListener(this));
		ImageView rightIcon = (ImageView) findViewById(R.id.top_right_icon);
		rightIcon.setVisibility(View.GONE);
		TextView titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText(R.string.setting);
	}

	public long calculateSizeMb(File file) {
		// Integer division truncates: 1,572,864 bytes (1.5 MB) gives 1, and anything under
		// 1,048,576 bytes gives 0.
		return calculateSizeBytes(file) / 1024 / 1024;
	}

	private long calculateSizeBytes(File file) {
		long size = 0;
		try {
			// listFiles returns null for a missing or non-directory path. The resulting exception
			// is caught, so that level contributes only what was summed before it.
			File[] arrayOfFile = file.listFiles();
			for (int i = 0; i < arrayOfFile.length; i++) {
				if (arrayOfFile[i].isDirectory()) {
					size += calculateSizeBytes(arrayOfFile[i]);
				} else {
					size += arrayOfFile[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * A null or empty path does nothing. Children are always deleted, including subdirectories
	 * themselves, while deleteSelf decides only whether path itself is removed, so passing false
	 * empties the folder but keeps it.
	 */
	public void deleteRecursive(String path, boolean deleteSelf) {
		if (!TextUtils.isEmpty(path)) {
			try {
				File file = new File(path);
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					int i = 0;

					for (int count = files.length; i < count; ++i) {
						deleteRecursive(files[i].getAbsolutePath(), true);
					}
				}

				// directories are only removed once they are empty
				if (deleteSelf) {
					if (!file.isDirectory()) {
						file.delete();
					} else if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
