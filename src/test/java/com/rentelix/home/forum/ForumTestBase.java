/*
 * Shared steps for the forum tests: entering the forum from app launch and searching view trees
 * for text. It also holds Album, an in-memory media provider whose rows are ContentValues in a
 * list, so that the app's media queries and saved pictures can be checked. Album.install must run
 * before the screen under test touches media, because only then does the media authority resolve
 * to it.
 */
package com.rentelix.home.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.main.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * 论坛测试的共用步骤：从应用进入论坛、在视图树里找文字；以及测试里的相册（media 内容提供者）。
 */
abstract class ForumTestBase extends AppTestBase {

	/**
	 * 从应用启动进入论坛：推送（mod 为 forum_thread、没有帖子编号）经启动页打开主界面的论坛页。phone 不为 null 时，
	 * 点发帖被带到登录页，登录后回到论坛。
	 */
	static ForumMainActivity openForum(String phone, String password) throws Exception {
		// A push with mod forum_thread and no thread id opens the main screen on the forum tab.
		MainActivity main = pushToMain("forum_thread");
		assertEquals("tab_forum", main.getTabHost().getCurrentTabTag());
		ForumMainActivity forum = (ForumMainActivity) currentTab(main);
		if (phone != null) {
			// Signed out, the send button leads to login.
			click(forum, R.id.forum_iv_send);
			LoginActivity login = next(LoginActivity.class);
			signIn(login, phone, password);
			assertTrue(login.isFinishing());
			// The started-activity queue is cleared, so a later next() sees only screens started
			// after login.
			shadowOf(app()).clearNextStartedActivities();
		}
		return forum;
	}

	/** 文字含 text 的第一个看得见的 TextView。 */
	static TextView find(View v, String text) {
		// A view that is not VISIBLE hides its whole subtree, so text under a GONE parent is never
		// found; the search is depth-first in child order.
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

	/** 测试里的相册：content://media 的提供者，图片行存在内存，保存进来的图片写到缓存目录的文件。 */
	public static class Album extends ContentProvider {
		/**
		 * Row i is exposed as id i + 1 in its URI.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		static Album install() {
			// Registered under the media authority, so the app's MediaStore calls land here.
			return Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		}

		/** 放一张本机图片（文件 file，在文件夹 folder 里）。 */
		void add(File file, String folder) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, file.getPath());
			v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
			// Goes through the resolver, so the row is stored by insert just like the app's own
			// inserts.
			getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Copies the values so the caller's set is left unchanged; when no DATA path is given,
			// the row gets file "savedN", where N is its future id, for example saved1 for the
			// first row.
			ContentValues v = new ContentValues(values);
			File file = new File(getContext().getCacheDir(), "saved" + (rows.size() + 1));
			if (!v.containsKey(MediaStore.Images.Media.DATA)) {
				v.put(MediaStore.Images.Media.DATA, file.getPath());
			}
			rows.add(v);
			// The id equals the list size after adding, so the third row gets id 3; update
			// subtracts 1 to find it.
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
			// Rows come back newest first, and each projection column is read by name; a column
			// the row lacks gives null.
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
			// Merges the new values into the row named by the URI id; it reports 1 without
			// checking the selection.
			rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Deletion changes nothing and reports zero rows.
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}
}
