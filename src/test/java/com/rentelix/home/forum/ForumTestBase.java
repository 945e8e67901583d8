package com.rentelix.home.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.main.MainActivity;
import com.rentelix.home.main.SplashActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 论坛测试的共用步骤：从应用进入论坛、在界面里找行和点、把界面的结果交回打开它的界面、读后台状态；
 * 以及测试里的相册（media 内容提供者）。
 */
abstract class ForumTestBase extends AppTestBase {

	/**
	 * 从应用启动进入论坛：推送（mod 为 forum_thread、没有帖子编号）经启动页打开主界面的论坛页。Robolectric 不替
	 * TabActivity 建页里的界面，所以按论坛页的意图启动它（LocalActivityManager 做的事）。phone 不为 null 时，
	 * 点发帖被带到登录页，登录后回到论坛。
	 */
	static ForumMainActivity openForum(String phone, String password) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashActivity.class.getName())
				.putExtra("xg_push_custom_content", "{\"mod\":\"forum_thread\",\"para\":\"\"}"));
		Intent i;
		while ((i = shadowOf((Application) app).getNextStartedActivity()) != null
				&& !i.getComponent().getClassName().equals(MainActivity.class.getName())) {
			// 启动页打开的其他界面
		}
		assertNotNull("没有打开主界面", i);
		TabHost tabs = ((MainActivity) start(i)).getTabHost();
		assertEquals("tab_forum", tabs.getCurrentTabTag());
		ForumMainActivity forum = (ForumMainActivity) start(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent());
		if (phone != null) {
			tap(forum.findViewById(R.id.forum_iv_send));
			LoginActivity login = next(forum, LoginActivity.class);
			((EditText) login.findViewById(R.id.et_account)).setText(phone);
			((EditText) login.findViewById(R.id.et_pwd)).setText(password);
			tap(login.findViewById(R.id.btn_login));
			assertTrue(login.isFinishing());
			shadowOf((Application) app).clearNextStartedActivities();
		}
		return forum;
	}

	/** 视图树里文字含 text 的 TextView 所在的、parent 的直接子视图（如列表的一行）；找不到为 null。 */
	static View row(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (find(parent.getChildAt(i), text) != null) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}

	/** 文字含 text 的第一个看得见的 TextView。 */
	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** 点一下并等网络安静。 */
	static void tap(View v) throws Exception {
		assertNotNull(v);
		v.performClick();
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** from 界面打开的下一个界面：断言它是 type，并启动它。 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent i = shadowOf(from).peekNextStartedActivity();
		assertNotNull("没有打开新界面", i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		shadowOf(from).getNextStartedActivity();
		return (T) start(i);
	}

	/** child 已结束：把它的结果交给打开它的 parent（按 child 的意图找回请求码）。 */
	static void giveResult(Activity parent, Activity child) throws Exception {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** 后台状态里的一张表（JSON 文本）。 */
	static String state(String key) throws Exception {
		return Backend.admin("/__admin/state?key=" + key);
	}

	/** 测试里的相册：content://media 的提供者，图片行存在内存，保存进来的图片写到缓存目录的文件。 */
	public static class Album extends ContentProvider {
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		static Album install() {
			return Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		}

		/** 放一张本机图片（文件 file，在文件夹 folder 里）。 */
		void add(File file, String folder) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, file.getPath());
			v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
			getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues v = new ContentValues(values);
			File file = new File(getContext().getCacheDir(), "saved" + (rows.size() + 1));
			if (!v.containsKey(MediaStore.Images.Media.DATA)) {
				v.put(MediaStore.Images.Media.DATA, file.getPath());
			}
			rows.add(v);
			Uri row = ContentUris.withAppendedId(uri, rows.size());
			// 写入这一行的图片：写到它的文件
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
				try {
					return new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					throw new IllegalStateException(e);
				}
			});
			return row;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = rows.size() - 1; i >= 0; i--) {
				Object[] r = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					r[k] = rows.get(i).get(projection[k]);
				}
				c.addRow(r);
			}
			return c;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}
}
