/*
 * Downloads the app's APK in the background and hands it to the system installer, showing progress
 * in a RoundProgressBar. The constructor starts DownloadTask at once. doInBackground picks a
 * writable storage directory, streams the URL into a fixed file there and publishes percent
 * strings. onPostExecute then calls installApk, which launches the install only if the file's
 * package name matches this app. The back key is blocked while the dialog is open.
 */
package com.rentelix.home.defineview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.KeyEvent;

import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateDialog extends Dialog {

	private RoundProgressBar progressBar;
	private Context context;

	/**
	 * Constructing the dialog starts the network request, so the download begins even if the
	 * dialog is never shown.
	 */
	public UpdateDialog(Context context, String url) {
		super(context);
		this.context = context;
		new DownloadTask().execute(new String[] { url });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressBar = (RoundProgressBar) findViewById(R.id.updateview);

	}

	/**
	 * Calls StorageManager's getVolumePaths by reflection. On any failure it returns an empty
	 * array, so callers can loop without a null check.
	 */
	public String[] getStoragePaths() {
		String[] paths = new String[0];
		StorageManager manager = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		Method getVolumePathsMethod;
		try {
			getVolumePathsMethod = manager.getClass().getMethod("getVolumePaths");
			paths = (String[]) getVolumePathsMethod.invoke(manager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paths;
	}

	/**
	 * Always uses the same file name in dir, so a file from an earlier download is reused, and
	 * FileOutputStream truncates it. A creation failure is only logged, and the File is returned
	 * anyway.
	 */
	private File prepareApkFile(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}

		File apkFile = new File(dirFile, "51home.apk");
		if (!apkFile.exists()) {
			try {
				apkFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return apkFile;
	}

	/**
	 * Prefers mounted external storage. Otherwise it checks each listed volume that is a writable
	 * directory by creating and deleting a timestamped test folder. The last volume passing the
	 * directory and write checks decides the result, and null means none qualified.
	 */
	public String getDownloadDir() {
		String storage = null;
		String sdcard = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			storage = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getAbsolutePath();
		} else {
			String[] paths = getStoragePaths();
			for (String path : paths) {
				File file = new File(path);
				if (file.isDirectory() && file.canWrite()) {
					storage = file.getAbsolutePath();
					String timestamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
					file = new File(storage, "test_" + timestamp);
					boolean isCanWrite = file.mkdirs();
					if (isCanWrite) {
						file.delete();
					} else {
						storage = null;
					}
				}
			}

			if (storage != null) {
				storage = new File(storage).getAbsolutePath();
			}
		}
		return storage;
	}

	/**
	 * Reads the archive's package info; a missing, unparsable or foreign file gives false.
	 */
	private boolean isOwnPackage(File file) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
				file.getAbsolutePath(), 0);
		return info != null && context.getPackageName().equals(info.packageName);
	}

	public void installApk(File file) {

		// Every download failure path returns null, so any failure or package mismatch ends with a
		// toast and the dialog closing.
		if (file == null || !isOwnPackage(file)) {
			MyApp.showToast("更新失败");
			dismiss();
		} else {
			System.out.println("file=" + file.getName());
			Intent intent = new Intent();
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			MyApp.getInstance().startActivity(intent);
			dismiss();
			cancel();
		}
	}

	class DownloadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// execute receives one String array, so params is that array and index 0 is the URL.
			String[] url = (String[]) params;
			File file = downloadApk(url);
			return file;
		}

		@Override
		protected void onPostExecute(Object result) {
			onDownloadFinished((File) result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			String[] progress = (String[]) values;
			updateProgress(progress);
		}

		protected File downloadApk(String... params) {
			File file = null;

			try {
				String path = getDownloadDir();
				if (path == null) { // 没有可写的存储，按下载失败处理
					return null;
				}
				file = prepareApkFile(path);

				URL url = new URL(params[0]);
				try {
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					InputStream inputStream = urlConnection.getInputStream();
					FileOutputStream outputStream = new FileOutputStream(file);
					

					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					long total = 0;
					urlConnection.connect();
					int contentLength = urlConnection.getContentLength();
					// For an error status nothing is written, and the returned empty file fails
					// installApk's package check.
					if (urlConnection.getResponseCode() >= 400) {

						MyApp.showToast("连接超时");

					} else {
						if (inputStream != null) {
							while ((bytesRead = inputStream.read(buffer)) > 0) {
								total += bytesRead;
								// The percent is computed in long arithmetic before narrowing; for
								// example, 512,000 of 1,024,000 bytes gives 50.
								publishProgress(new String[] { (int) (100 * total / contentLength)
										+ "" });
								outputStream.write(buffer, 0, bytesRead);
							}
						}
					}
					
					urlConnection.disconnect();
					outputStream.close();
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}
			return file;
		}

		/**
		 * Runs on the main thread through onProgressUpdate. progressBar is assigned in onCreate,
		 * so updates depend on the dialog having been shown.
		 */
		protected void updateProgress(String... progress) {
			super.onProgressUpdate(progress);
			int cursor = Integer.parseInt(progress[0]);
			progressBar.setProgress(cursor);
		}

		protected void onDownloadFinished(File result) {
			super.onPostExecute(result);
			installApk(result);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 更新时屏蔽返回键
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
