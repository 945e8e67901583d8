/*
 * Covers profile changes reached from the side menu after signing in the seed user: nickname, sex
 * and birthday, the avatar through pick and crop, the password, rebinding the phone over two
 * screens, and the settings page. Each test drives the UI, then checks what the backend stored
 * through profile(), signsIn() or the Backend helpers. A passing assertion therefore means the app
 * actually sent the change. Results between screens are handed back by hand with giveResult, so
 * the order of those calls matters.
 */
package com.rentelix.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.homepage.CtPlayActivity;
import com.rentelix.home.mypage.UpdateBindPhoneTwoActivity;
import com.rentelix.home.mypage.UpdatePwdActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 我的：改资料、换头像、改密码、换绑手机、设置。 */
public class MeProfileTest extends MeTestBase {

	@Test
	public void editNicknameSexBirthday() throws Exception {
		Activity a = open(logIn("13800000001", "123456"), R.id.ll_menu_update);
		// The form must start out filled with the stored nickname and birthday.
		assertTrue(texts(a).containsAll(java.util.Arrays.asList("小明", "1990-05-01")));
		type(a, R.id.et_nickname, "大明");
		click(a, R.id.rb_sex_girl);
		click(a, R.id.ll_sel_birthday);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(1991, 5, 2);
		click(d.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1991-06-02", ((TextView) a.findViewById(R.id.et_sel_birthday)).getText().toString());
		click(a, R.id.top_right_txt);
		assertEquals("修改成功", toast());
		assertTrue(a.isFinishing());
		String me = profile();
		// Sex "2" is what the backend stores after the girl radio button was chosen above.
		assertTrue(me, me.contains("\"nickname\":\"大明\"") && me.contains("\"sex\":\"2\"") && me.contains("\"birth_day\":\"1991-06-02\""));
	}

	@Test
	public void changeAvatar() throws Exception {
		Activity a = open(logIn("13800000001", "123456"), R.id.ll_menu_update);
		click(a, R.id.fl_update_headimage);
		// The avatar cell opens a popup window rather than an activity; its photo item starts the
		// gallery pick.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		click(popup.getContentView().findViewById(R.id.item_popupwindows_Photo));
		// 相册选了一张图，系统裁剪成 150×150 交回
		assertEquals(Intent.ACTION_PICK, shadowOf(a).peekNextStartedActivityForResult().intent.getAction());
		// The pick result must be delivered before the activity starts the crop request that is
		// read next.
		giveResult(a, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop is asked for an output width of 150, so a 150×150 bitmap is returned as the
		// "data" extra.
		assertEquals(150, crop.getIntExtra("outputX", 0));
		Bitmap face = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.rgb(200, 120, 40));
		giveResult(a, Activity.RESULT_OK, new Intent().putExtra("data", face));
		assertEquals("修改头像成功", toast());
		// The cropped image is also written as headimage.png under the external storage directory.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "51jhome/headimage.png").exists());
		assertTrue(profile(), profile().contains("\"avatar\":\"http://img.shop.example/upload/"));
	}

	@Test
	public void changePasswordOldWrongOnce() throws Exception {
		Activity a = open(open(logIn("13800000001", "123456"), R.id.ll_menu_update), R.id.ll_update_pwd);
		assertTrue(a instanceof UpdatePwdActivity);
		type(a, R.id.et_old_pwd, "000000");
		type(a, R.id.et_pwd, "654321");
		type(a, R.id.et_pwd_confirm, "654321");
		click(a, R.id.btn_update);
		// The wrong old password must leave the screen open, so the second attempt can reuse the
		// new password fields already typed.
		assertEquals("原密码错误", toast());
		type(a, R.id.et_old_pwd, "123456");
		click(a, R.id.btn_update);
		assertEquals("修改密码成功,请妥善保管", toast());
		assertTrue(a.isFinishing());
		// After the change, the new hash signs in and the old hash PWD1 no longer does.
		assertTrue(signsIn("13800000001", "c3a5d5e3db1f84500ea96e43e1d80fe1"));
		assertFalse(signsIn("13800000001", PWD1));
	}

	@Test
	public void changeBoundPhone() throws Exception {
		Activity user = open(logIn("13800000001", "123456"), R.id.ll_menu_update);
		Activity one = open(user, R.id.ll_bind_or_update_phone);
		click(one, R.id.btn_send_code);
		// Backend.sms gives the code the backend issued for that number, so it can be typed like a
		// received message.
		type(one, R.id.et_code, Backend.sms("13800000001"));
		click(one, R.id.btn_bind);
		assertEquals("原手机验证成功，请输入新手机号绑定", toast());
		// The second step is started for a result from the first; start() builds that activity
		// from the pending intent.
		Activity two = start(shadowOf(one).peekNextStartedActivityForResult().intent);
		assertTrue(two instanceof UpdateBindPhoneTwoActivity);
		type(two, R.id.et_phone, "13900000009");
		click(two, R.id.btn_send_code);
		type(two, R.id.et_code, Backend.sms("13900000009"));
		click(two, R.id.btn_bind);
		assertEquals("绑定新手机成功", toast());
		// Results flow back innermost first: step two to step one, then step one to the profile
		// screen, which then shows the new number.
		giveResult(one, two);
		giveResult(user, one);
		assertTrue(texts(user).contains("13900000009"));
		// 再点手机号一栏，带过去的是新号
		click(user, R.id.ll_bind_or_update_phone);
		// The phoneReal extra shows that the profile screen kept the new number for its next
		// launch, not only in its text.
		assertEquals("13900000009", shadowOf(user).getNextStartedActivityForResult().intent.getStringExtra("phoneReal"));
		assertTrue(signsIn("13900000009", PWD1));
	}

	@Test
	public void settingsClearCacheCheckUpdateAbout() throws Exception {
		// 后台配置里有新版本 1.1
		String config = Backend.admin("/__admin/state?key=config");
		// The stored config is rewritten with version_id moved from 1.0 to 1.1 and forus_id from 1
		// to 2, so the update check finds a newer version.
		Backend.patch("{\"config\":" + config.replace("\"version_id\":\"1.0\"", "\"version_id\":\"1.1\"").replace("\"forus_id\":1", "\"forus_id\":2") + "}");
		File cache = new File(Environment.getExternalStorageDirectory(), "51jhome");
		cache.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cache, "img.cache"))) {
			// 3 MiB here plus 2 MiB in the img subfolder make 5 MiB, shown as "5M"; the sum only
			// matches if subfolders are counted.
			out.write(new byte[3 * 1024 * 1024]);
		}
		new File(cache, "img").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cache, "img/1.cache"))) {
			out.write(new byte[2 * 1024 * 1024]);
		}
		Activity a = open(logIn("13800000001", "123456"), R.id.tv_menu_setting);
		assertTrue(texts(a).contains("5M"));
		click(a, R.id.ll_clear_cache);
		// Clearing runs in the background, so the test polls for the toast before checking that
		// the whole folder is gone.
		waitUntil(() -> "清除完成".equals(toast()));
		assertFalse(cache.exists());
		assertTrue(texts(a).contains("0M"));
		click(a, R.id.ll_update_version);
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.update_log)).getText().toString());
		click(update.findViewById(R.id.btn_cancel));
		// Cancel must dismiss the update dialog without starting anything.
		assertFalse(update.isShowing());
		Activity about = open(a, R.id.ll_about_me);
		ListView list = (ListView) about.findViewById(R.id.lv_setting);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 of the three about entries opens the about page in CtPlayActivity with its
		// URL as the "url" extra.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(about).getNextStartedActivity();
		assertEquals(CtPlayActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.example/page/about", page.getStringExtra("url"));
	}
}
