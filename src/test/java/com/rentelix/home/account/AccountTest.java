/*
 * Drives login, registration, password recovery, village binding and logout through the app's own
 * screens against the stub backend. The static helpers here are also used by StartTest. Flows that
 * need an SMS code call smsCode, which taps the send button, waits for the success toast and then
 * reads the code back from the stub. After each test the QQ account is cleared, so a stubbed QQ
 * login does not carry into the next test.
 */
package com.rentelix.home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.main.MainActivity;
import com.rentelix.home.main.SelSpaceNewActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.mypage.BindPhoneActivity;
import com.rentelix.home.util.LoginState;
import com.rentelix.home.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** 小区与账号：每个任务从应用启动起，按用户的点法走到底；另有空字段、密码错、微信分享结果。 */
public class AccountTest extends AppTestBase {

	@After
	public void noQqAccount() {
		Tencent.setAccount(null, null);
	}

	/** 点一下，等到出现这条提示。 */
	static void tap(Activity a, int id, String message) throws Exception {
		a.findViewById(id).performClick();
		// Waits for a toast whose text exactly equals message; any other text does not satisfy the
		// wait.
		waitUntil(() -> message.equals(toast()));
	}

	/** 点“获取验证码”，等到短信发出，返回验证码。 */
	static String smsCode(Activity a, String tel) throws Exception {
		// Waiting for the success toast first makes sure the stub has handled the send request
		// before the code is read back from it.
		tap(a, R.id.btn_send_code, "发送验证码成功");
		return Backend.sms(tel);
	}

	/** 列表第 position 行（含表头）的小区名。 */
	static String rowTitle(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so rows
		// can be read whether or not they are on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_bind_address)).getText().toString();
	}

	static SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE.
		return app().getSharedPreferences(name, 0);
	}

	static void assertHome(Activity a, String nickname) {
		assertTrue(String.valueOf(a), a instanceof HomePagerFragmentAcitivty);
		assertTrue(MyApp.getInstance().isLoggedIn());
		// 侧边菜单里是用户的昵称
		assertEquals(nickname, text(a, R.id.tv_menu_name));
	}

	@Test
	public void chooseVillageNearbyAndByName() throws Exception {
		launchApp();
		Activity bind = next();
		assertEquals("浙江省杭州市西湖区", text(bind, R.id.tv_location_address));
		ListView nearby = (ListView) bind.findViewById(R.id.lv_bind_address);
		// The nearby list fills in asynchronously, so the test waits for it before reading row 1.
		waitUntil(() -> nearby.getCount() > 2);
		assertEquals("黄龙商务中心", rowTitle(nearby, 1));
		type(bind, R.id.et_search_txt, "翠苑");
		ListView found = (ListView) bind.findViewById(R.id.lv_search_bind_address);
		waitUntil(() -> found.getCount() == 2);
		assertEquals("翠苑二区", rowTitle(found, 1));
		// Position 1 with id 1 clicks the first row below the header.
		found.performItemClick(null, 1, 1);
		assertTrue(next() instanceof HomePagerFragmentAcitivty);
		SharedPreferences village = prefs("51jhome_village");
		// Joining stores is_join and the chosen village id. StartTest relies on is_join to route a
		// launch straight to the home screen.
		assertTrue(village.getBoolean("is_join", false));
		assertEquals("102", village.getString("space_vid", null));
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		Activity home = logIn("13800000001", "123456");
		assertHome(home, "小明");
		// 首页标题是这位用户入住的小区
		assertEquals("翠苑一区", texts(home).get(0));
	}

	@Test
	public void logInWithQq() throws Exception {
		Activity login = openLogin();
		// Installing a package named com.tencent.mobileqq makes the app see QQ as present, and
		// Tencent.setAccount supplies the openid and profile the login returns. The menu then
		// shows 王阿姨 rather than the QQ nickname, so the name comes from the backend account for
		// that openid.
		shadowOf(app().getPackageManager()).installPackage(qq());
		Tencent.setAccount(new JSONObject("{\"openid\":\"qq-openid-2\"}"), new JSONObject("{\"ret\":0,\"nickname\":\"QQ阿姨\",\"gender\":\"女\"}"));
		assertHome(open(login, R.id.ll_qq_login), "王阿姨");
	}

	static PackageInfo qq() {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.tencent.mobileqq";
		return p;
	}

	/** 微信把登录授权的结果（SendAuth.Resp）经它的通道交给应用的 WXEntryActivity。 */
	static Activity wechatAnswers(BaseResp resp) throws Exception {
		Bundle b = new Bundle();
		// The response is serialized into a bundle together with the token key, and the bundle is
		// sent to the app's own package as a sendresp message. next() then returns the activity
		// that this opened.
		resp.toBundle(b);
		b.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app().getPackageName();
		args.bundle = b;
		args.content = "weixin://sendresp";
		MMessageActV2.send(app(), args);
		return next();
	}

	@Test
	public void logInWithWechat() throws Exception {
		Activity login = openLogin();
		// With WeChat not installed, tapping its login only shows this toast, so the test sends
		// WeChat's answer itself.
		tap(login, R.id.ll_wx_login, "您还没有安装微信");
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "wx-code-1";
		assertTrue(wechatAnswers(resp) instanceof WXEntryActivity);
		Activity bindPhone = next();
		assertTrue(String.valueOf(bindPhone), bindPhone instanceof BindPhoneActivity);
		// The userIndex extra carries the backend's login answer as JSON, and the nickname is read
		// from it.
		assertEquals("微信邻居", new JSONObject(bindPhone.getIntent().getStringExtra("userIndex")).getJSONObject("user").getString("nickname"));
	}

	@Test
	public void registerWithSmsCodeThenBindVillage() throws Exception {
		Activity reg = open(openLogin(), R.id.ll_reg);
		type(reg, R.id.et_phone, "13900000006");
		type(reg, R.id.et_code, smsCode(reg, "13900000006"));
		type(reg, R.id.et_pwd, "666666");
		Activity bind = open(reg, R.id.btn_reg);
		assertTrue(String.valueOf(bind), bind instanceof BindInfoActivity);
		assertTrue(MyApp.getInstance().isLoggedIn());
		ListView nearby = (ListView) bind.findViewById(R.id.lv_bind_address);
		waitUntil(() -> nearby.getCount() > 2);
		nearby.performItemClick(null, 1, 1);
		assertTrue(next() instanceof HomePagerFragmentAcitivty);
		toastIs("入住成功");
		// The stored user record must contain the new phone number with the password in the stub's
		// stored form, which proves the typed password reached the backend.
		assertTrue(Backend.state("users").contains("\"phone\":\"13900000006\",\"passwd\":\"f38446a7fc5bd6008153ffc76a1d36e2\""));
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		Activity forget = open(openLogin(), R.id.ll_find_pwd);
		type(forget, R.id.et_phone, "13800000002");
		type(forget, R.id.et_code, smsCode(forget, "13800000002"));
		type(forget, R.id.et_pwd, "777777");
		Activity login = open(forget, R.id.btn_forget);
		// The toast is checked after the login screen has already opened.
		assertEquals("找回密码成功,请妥善保管", toast());
		signIn(login, "13800000002", "777777");
		assertHome(next(), "王阿姨");
	}

	@Test
	public void bindPhoneAfterQqLogin() throws Exception {
		Activity login = openLogin();
		shadowOf(app().getPackageManager()).installPackage(qq());
		Tencent.setAccount(new JSONObject("{\"openid\":\"qq-new\"}"), new JSONObject("{\"ret\":0,\"nickname\":\"新邻居\"}"));
		Activity bindPhone = open(login, R.id.ll_qq_login);
		type(bindPhone, R.id.et_phone, "13900000008");
		type(bindPhone, R.id.et_code, smsCode(bindPhone, "13900000008"));
		type(bindPhone, R.id.et_pwd, "888888");
		Activity next = open(bindPhone, R.id.btn_bind);
		toastIs("绑定手机成功");
		assertTrue(String.valueOf(next), next instanceof BindInfoActivity);
		assertTrue(MyApp.getInstance().isLoggedIn());
		assertEquals("新邻居", prefs("51jhome_login").getString("nickname", null));
		assertTrue(Backend.state("users").contains("\"phone_real\":\"13900000008\""));
	}

	@Test
	public void logOut() throws Exception {
		Activity setting = open(logIn("13800000002", "654321"), R.id.tv_menu_setting);
		Activity next = open(setting, R.id.quit_btn);
		assertTrue(String.valueOf(next), next instanceof BindInfoActivity);
		// fromPage tells the binding screen which screen sent the user there.
		assertEquals("SettingActivity", next.getIntent().getStringExtra("fromPage"));
		assertFalse(MyApp.getInstance().isLoggedIn());
		assertNull(prefs("51jhome_login").getString("nickname", null));
		assertTrue(setting.isFinishing());
	}

	/** 没有界面打开旧的入住页；打开时它列出我入住的小区与写字楼，提交后进主框架。 */
	@Test
	public void legacyVillagePickerWorksWhenOpened() throws Exception {
		logIn("13800000001", "123456");
		// No screen in the app opens this picker, so the test starts it directly after logging in.
		Activity picker = start(new Intent(app(), SelSpaceNewActivity.class));
		assertTrue(texts(picker).containsAll(java.util.Arrays.asList("翠苑一区", "黄龙商务中心")));
		assertTrue(open(picker, R.id.top_right_icon) instanceof MainActivity);
		toastIs("入住成功！");
	}

	@Test
	public void emptyFieldAndWrongPasswordKeepTheUserOnLogin() throws Exception {
		Activity login = openLogin();
		type(login, R.id.et_account, "13800000001");
		tap(login, R.id.btn_login, "请输入密码");
		type(login, R.id.et_pwd, "000000");
		tap(login, R.id.btn_login, "手机号或密码错误");
		// settle lets pending work run, so the null from nextIntent shows that neither failed
		// attempt started any screen.
		settle();
		assertNull(nextIntent());
		assertFalse(MyApp.getInstance().isLoggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wechatShareResultReachesTheWebPage() throws Exception {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Activity entry = wechatAnswers(resp);
		// The cancel code reaches the page through the static LoginState.errCode field, and the
		// entry activity finishes itself.
		assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, LoginState.errCode);
		assertTrue(entry.isFinishing());
	}
}
