/*
 * Runs the sign-in screen, which can start a login by phone and password, by QQ, or by WeChat. The
 * phone path encrypts the password and posts it. The QQ path authorises through the SDK, reads the
 * QQ profile and posts it. Both posts are signed. The protected methods checkPhoneBound and
 * handleUserInfo take the raw user-index JSON and either open BindPhoneActivity or store user,
 * invite and village data in the private preferences before calling onLoginSuccess. A loading
 * dialog is shown when a phone or QQ login starts, and each failure branch shown here dismisses
 * it. One Volley queue carries every request and is stopped in onDestroy.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.mypage.BindPhoneActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Input and action views, looked up once in initViews and kept so onClick can read the typed
	 * text.
	 */
	private EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private LinearLayout regLayout;
	private LinearLayout findPwdLayout;
	private LinearLayout wxLoginLayout;
	private LinearLayout qqLoginLayout;
	Context context;
	/**
	 * Created afresh by every loginWithQq call and read by QqLoginListener.onComplete, so that
	 * listener must only run after loginWithQq.
	 */
	private Tencent qqAuth;
	private String qqAppId;
	IWXAPI wxApi;
	/**
	 * Phone sign-in endpoint, posted to by loginWithPhone.
	 */
	private final String signInUrl = "https://appserv.community.example/index.php?g=api&c=service&m=sign_in";
	/**
	 * QQ login endpoint, posted to by sendQqLogin with the signed QQ profile.
	 */
	private final String qqLoginUrl = "https://appserv.community.example/index.php?g=api&c=service&m=qq_login";
	/**
	 * User-index endpoint, fetched with a GET by both requestUserInfo and fetchUserProfile, each
	 * with its own listener.
	 */
	private final String userIndexUrl = "https://appserv.community.example/index.php?g=api&c=user&m=index";
	/**
	 * Private preference store that holds login state, user, invite and village data; saveUserInfo
	 * writes "user_id" and registerXgPush reads it back.
	 */
	private SharedPreferences prefs;
	/**
	 * Single request queue for this screen, created in onCreate before any click can issue a
	 * request.
	 */
	private com.android.volley.RequestQueue requestQueue;

	/**
	 * Builds the preferences and request queue first, because initViews wires clicks that use
	 * them. It then plays the bottom-in entry animation that onKeyDown reverses, and finally
	 * starts startLoginCheck on a background thread.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context = this;
		prefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.alpha_out);
		setContentView(R.layout.login_new_view);
		initTopBar();
		initViews();
		startLoginCheck();
	}

	/**
	 * Stops the queue before the superclass teardown, so queued requests are not delivered to a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	public void startLoginCheck() {
		new Thread(new LoginWxRegisterRunnable(this)).start();
	}

	private void initTopBar() {
		ImageView topLeftIcon = ((ImageView) findViewById(R.id.top_left_icon));

		topLeftIcon.setVisibility(View.VISIBLE);
		topLeftIcon.setOnClickListener(new LoginBackClickListener(this));

		((ImageView) findViewById(R.id.top_right_icon))
				.setVisibility(View.GONE);

		TextView title = ((TextView) findViewById(R.id.top_title));
		title.setText(R.string.login);
	}

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.et_account);
		passwordInput = (EditText) findViewById(R.id.et_pwd);
		loginButton = (Button) findViewById(R.id.btn_login);
		regLayout = (LinearLayout) findViewById(R.id.ll_reg);
		findPwdLayout = (LinearLayout) findViewById(R.id.ll_find_pwd);
		wxLoginLayout = (LinearLayout) findViewById(R.id.ll_wx_login);
		qqLoginLayout = (LinearLayout) findViewById(R.id.ll_qq_login);

		loginButton.setOnClickListener(this);
		regLayout.setOnClickListener(this);
		findPwdLayout.setOnClickListener(this);
		wxLoginLayout.setOnClickListener(this);
		qqLoginLayout.setOnClickListener(this);

		// Removes any head image cached at AppConstants.headImagePath. A failure is only printed,
		// so the screen still opens.
		try {
			File file = new File(AppConstants.headImagePath);
			if (file.exists())
				file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles only the back key's down event: it finishes with the exit animation that mirrors the
	 * one in onCreate. Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.push_bottom_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides the keyboard first, then dispatches on the view id. Each branch logs its own analytics
	 * event before it checks anything, so the event is counted even when the check fails.
	 */
	@Override
	public void onClick(View arg0) {
		hideKeyboard();
		switch (arg0.getId()) {
		case R.id.ll_qq_login:
			MobclickAgent.onEvent(context, "qqLogin");
			// Checks the QQ package name before starting the SDK login; if QQ is missing, a toast
			// is shown and no dialog is opened.
			if (!CommonUtils.isPackageInstalled(context,
					"com.tencent.mobileqq")) {
				Toast.makeText(context, R.string.home_qq_no,
						Toast.LENGTH_SHORT).show();
				return;
			}
			loginWithQq();
			break;
		case R.id.ll_wx_login:
			MobclickAgent.onEvent(context, "weixinLogin");
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(context, R.string.home_wx_no,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// WeChat login runs on a new thread, and the button gives no feedback until that
			// runnable acts.
			new Thread(new LoginWxRunnable(this)).start();
			break;
		case R.id.btn_login:
			MobclickAgent.onEvent(context, "phoneLogin");
			// Both values are trimmed, so input made only of spaces counts as empty and triggers
			// the matching prompt instead of a request.
			String account = accountInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (account.equals("")) {
				Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (password.equals("")) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				loginWithPhone(account, password);

			}
			break;
		case R.id.ll_reg:
			MobclickAgent.onEvent(context, "register");
			startActivity(new Intent(context, PhoneRegActivity.class));
			break;
		case R.id.ll_find_pwd:
			startActivity(new Intent(context, ForgetPwdActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the result of qqAuth.login. Cancel and error both dismiss the loading dialog and
	 * show a toast. Completion passes the openid and the current token on to fetchQqUserInfo.
	 */
	private class QqLoginListener implements IUiListener {

		@Override
		public void onCancel() {
			LoadingDialog.dismiss(context);
			Toast.makeText(context, "QQ登录取消", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onComplete(Object arg0) {
			// The result is cast to JSONObject and must contain "openid"; if that key is missing,
			// the JSONException branch dismisses the dialog and the flow stops with no message.
			try {
				String openid = ((JSONObject) arg0).getString("openid");
				QQToken qqToken = qqAuth.getQQToken();
				fetchQqUserInfo(openid, qqToken);
			} catch (JSONException e) {
				LoadingDialog.dismiss(context);
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError arg0) {
			LoadingDialog.dismiss(context);
			Toast.makeText(context, "QQ登录失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the loading dialog before branching, so both paths end with the dialog open. An
	 * invalid session starts an interactive login with scope "all", and a valid one skips straight
	 * to the profile fetch with the stored openid and token.
	 */
	public void loginWithQq() {
		qqAppId = AppConstants.appId;
		qqAuth = Tencent.createInstance(qqAppId, getApplicationContext());
		LoadingDialog.show(context, "正在登录...");
		if (!qqAuth.isSessionValid()) {
			qqAuth.login(this, "all", new QqLoginListener());
		} else {
			fetchQqUserInfo(qqAuth.getOpenId(), qqAuth.getQQToken());
		}
	}

	/**
	 * Requests the QQ profile with the given token, and the listener is handed the openid for the
	 * later server post.
	 */
	private void fetchQqUserInfo(String openid, QQToken token) {
		UserInfo userInfo = new UserInfo(
				getApplicationContext(), token);
		userInfo.getUserInfo(new LoginQqListener(this, openid));
	}
	
	/**
	 * Parses the QQ profile JSON and copies its 17 fields, each defaulting through
	 * getStringOrEmpty, together with the openid into one map: 18 entries. SignUtils.sign runs
	 * over those 18 before "api_sign" is added as the 19th, so the signature never covers itself.
	 * Any exception, including malformed JSON, dismisses the dialog without sending.
	 */
	protected void sendQqLogin(String response, String openid) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String is_yellow_year_vip = CommonUtils.getStringOrEmpty(jsonObject, "is_yellow_year_vip");
			String ret  = CommonUtils.getStringOrEmpty(jsonObject, "ret");
			String figureurl_qq_1 = CommonUtils.getStringOrEmpty(jsonObject, "figureurl_qq_1");
			String figureurl_qq_2 = CommonUtils.getStringOrEmpty(jsonObject, "figureurl_qq_2");
			String nickname = CommonUtils.getStringOrEmpty(jsonObject, "nickname");
			String yellow_vip_level = CommonUtils.getStringOrEmpty(jsonObject, "yellow_vip_level");
			String is_lost = CommonUtils.getStringOrEmpty(jsonObject, "is_lost");
			String msg = CommonUtils.getStringOrEmpty(jsonObject, "msg");
			String city = CommonUtils.getStringOrEmpty(jsonObject, "city");
			String figureurl_1 = CommonUtils.getStringOrEmpty(jsonObject, "figureurl_1");
			String vip = CommonUtils.getStringOrEmpty(jsonObject, "vip");
			String level = CommonUtils.getStringOrEmpty(jsonObject, "level");
			String figureurl_2 = CommonUtils.getStringOrEmpty(jsonObject, "figureurl_2");
			String province = CommonUtils.getStringOrEmpty(jsonObject, "province");
			String is_yellow_vip = CommonUtils.getStringOrEmpty(jsonObject, "is_yellow_vip");
			String gender = CommonUtils.getStringOrEmpty(jsonObject, "gender");
			String figureurl = CommonUtils.getStringOrEmpty(jsonObject, "figureurl");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("is_yellow_year_vip", is_yellow_year_vip);
			params.put("ret", ret);
			params.put("figureurl_qq_1", figureurl_qq_1);
			params.put("figureurl_qq_2", figureurl_qq_2);
			params.put("nickname", nickname);
			params.put("yellow_vip_level", yellow_vip_level);
			params.put("is_lost", is_lost);
			params.put("msg", msg);
			params.put("city", city);
			params.put("figureurl_1", figureurl_1);
			params.put("vip", vip);
			params.put("level", level);
			params.put("figureurl_2", figureurl_2);
			params.put("province", province);
			params.put("is_yellow_vip", is_yellow_vip);
			params.put("gender", gender);
			params.put("figureurl", figureurl);
			params.put("openid", openid);
			String apiSign = SignUtils.sign(params);
			params.put("api_sign", apiSign);
			CommonUtils.postRequest(context, new LoginStepOneListener(this), requestQueue, qqLoginUrl, params, null);

		} catch (Exception e) {
			LoadingDialog.dismiss(context);
		}

	}

	/**
	 * Sends the phone number and the encrypted password, never the plain text. The signature
	 * covers those two entries, and "api_sign" is added third. The loading dialog stays open until
	 * a response handler closes it.
	 */
	protected void loginWithPhone(String account, String password) {
		LoadingDialog.show(context, "正在登录...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", account);
		String pwd = SignUtils.encryptPassword(password);
		params.put("passwd", pwd);
		String apiSign = SignUtils.sign(params);
		params.put("api_sign", apiSign);
		CommonUtils.postRequest(context, new LoginStepTwoListener(this), requestQueue, signInUrl, params, null);
	}

	/**
	 * Dismisses the dialog, broadcasts "finish" and commits is_login=true. It then routes on vid.
	 * If CommonUtils.isMeaningfulString accepts vid and AppConstants.screenHeight is 0, it
	 * broadcasts "finish_main" and opens the home activity. If vid is accepted and screenHeight is
	 * nonzero, it broadcasts "updatehome" and resets screenHeight to 0, so the next login takes
	 * the first branch. If vid is rejected, it prompts for a community and opens BindInfoActivity.
	 * In every case it then toasts success, registers push and finishes.
	 */
	public void onLoginSuccess(String vid) {
		LoadingDialog.dismiss(context);
		Intent intent = new Intent();
		intent.setAction("finish");
		sendBroadcast(intent);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("is_login", true);
		editor.commit();
		if (CommonUtils.isMeaningfulString(vid)) {
			if (AppConstants.screenHeight == 0) {
				Intent intent2 = new Intent();
				intent2.setAction("finish_main");
				sendBroadcast(intent2);
				startActivity(new Intent(context,
						HomePagerFragmentAcitivty.class));
			} else {
				Intent intent2 = new Intent();
				intent2.setAction("updatehome");
				sendBroadcast(intent2);
				AppConstants.screenHeight = 0;
			}

		} else {
			Toast.makeText(context, "请选择入住小区", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(context, BindInfoActivity.class));
		}
		Toast.makeText(context, "登录安居家园成功", Toast.LENGTH_SHORT).show();

		// Must run after saveUserInfo has committed "user_id", because registerXgPush reads that
		// key to pick the account-bound registration.
		registerXgPush();
		finish();
	}

	/**
	 * Registers for push with the stored user id as the account and XgRegisterListener as
	 * callback. It falls back to registration with no account only when no "user_id" was ever
	 * stored.
	 */
	public void registerXgPush() {
		String tokenAndroid = prefs.getString("user_id", null);
		Context c = getApplicationContext();
		if (tokenAndroid != null) {
			XGPushManager.registerPush(c, tokenAndroid,
					new XgRegisterListener(this));
		} else {
			XGPushManager.registerPush(c);
		}

	}

	/**
	 * getCurrentFocus is checked first because no view may have focus, and a null focus has no
	 * window token to pass.
	 */
	private void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * Fetches the user index with LoginBindListener; fetchUserProfile hits the same URL but with
	 * LoginCodeListener.
	 */
	protected void requestUserInfo() {
		CommonUtils.getRequest(context, new LoginBindListener(this), requestQueue, userIndexUrl, null);
	}

    /**
     * The "user", "msg" and "village" objects are required. If any is missing, the JSONException
     * is caught, the dialog is dismissed and onLoginSuccess is never reached. User data is
     * committed before the invite and village data, and onLoginSuccess runs even when vid is
     * empty, so it can then send the user to pick a community.
     */
    protected void handleUserInfo(String arg0) {
        try {
            JSONObject jsonObject = new JSONObject(arg0);
            String birth_day = CommonUtils.getStringOrEmpty(jsonObject, "birth_day");
            String token_android = CommonUtils.getStringOrEmpty(jsonObject, "token");

            JSONObject userObj = jsonObject.getJSONObject("user");
            String uid = CommonUtils.getStringOrEmpty(userObj, "uid");
            String nickname = CommonUtils.getStringOrEmpty(userObj, "nickname");
            String avatar = CommonUtils.getStringOrEmpty(userObj, "avatar");
            String user_level = CommonUtils.getStringOrEmpty(userObj, "user_level");
            String sex = CommonUtils.getStringOrEmpty(userObj, "sex");
            String phone_real = CommonUtils.getStringOrEmpty(userObj, "phone_real");
            String phone = CommonUtils.getStringOrEmpty(userObj, "phone");
            String is_password = CommonUtils.getStringOrEmpty(userObj, "is_password");
            String invite_uid = CommonUtils.getStringOrEmpty(userObj, "invite_uid");

            saveUserInfo(uid, nickname, avatar, user_level, sex, phone_real, phone, is_password, birth_day, invite_uid, token_android);
            // Has its own try block, so a response without "invite" leaves the invite keys
            // untouched but does not stop the login.
            saveInviteInfo(jsonObject);

            // Stores the integer "all" from the "msg" object into AppConstants.screenWidth;
            // getIntOrZero yields 0 when the key is absent.
            AppConstants.screenWidth = CommonUtils.getIntOrZero(jsonObject.getJSONObject("msg"), "all");

            JSONObject villageObj = jsonObject.getJSONObject("village");
            String vid = CommonUtils.getStringOrEmpty(villageObj, "vid");
            if (CommonUtils.isMeaningfulString(vid)) {
                String area_id = CommonUtils.getStringOrEmpty(villageObj, "area_id");
                String service_id = CommonUtils.getStringOrEmpty(villageObj, "service_id");
                String is_open = CommonUtils.getStringOrEmpty(villageObj, "is_open");
                String title = CommonUtils.getStringOrEmpty(villageObj, "title");
                // 有小区就保留小区信息
                String spaceVid = vid;
                String spaceTitle = title;
                // Both lists are optional. A missing array is stored as "" instead of failing, and
                // a present one is stored as its JSON text for later parsing.
                JSONArray myVillagesObj = jsonObject.optJSONArray("myVillages");
                JSONArray distinctVillageObj = jsonObject.optJSONArray("villageType");
                String join_list = (myVillagesObj == null) ? "" : myVillagesObj.toString();
                String join_type_list = (distinctVillageObj == null) ? "" : distinctVillageObj.toString();

                saveVillageInfo(area_id, service_id, is_open, spaceVid, spaceTitle, join_list, join_type_list);
            }

            onLoginSuccess(vid);
        } catch (Exception e) {
            LoadingDialog.dismiss(context);
            e.printStackTrace();
        }
    }

    /**
     * Writes the eight invite strings in one commit, and only after every read has succeeded. A
     * missing "invite" object leaves all the earlier values in place.
     */
    public void saveInviteInfo(JSONObject jsonObject) {
        try {
            JSONObject inviteObj = jsonObject.getJSONObject("invite");
            String invitecode = CommonUtils.getStringOrEmpty(inviteObj, "code");
            String invitimageurl = CommonUtils.getStringOrEmpty(inviteObj, "image");
            String invititle = CommonUtils.getStringOrEmpty(inviteObj, "title");
            String inviturl = CommonUtils.getStringOrEmpty(inviteObj, "url");
            String invitwords = CommonUtils.getStringOrEmpty(inviteObj, "invite_words");
            String invitdes = CommonUtils.getStringOrEmpty(inviteObj, "des");
            String ticketPlaceholder = CommonUtils.getStringOrEmpty(inviteObj, "ticket_placeholder");
            String ticketAlert = CommonUtils.getStringOrEmpty(inviteObj, "ticket_alert");

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("invitecode", invitecode);
            editor.putString("invitimageurl", invitimageurl);
            editor.putString("invititle", invititle);
            editor.putString("inviturl", inviturl);
            editor.putString("invitwords", invitwords);
            editor.putString("invitdes", invitdes);
            editor.putString("ticketAlert", ticketAlert);
            editor.putString("ticketPlaceholder", ticketPlaceholder);
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the profile in one synchronous commit. The key names differ from the JSON names in
     * places: the birthday goes under "birthday" and the inviter under "inviteuid".
     */
    public void saveUserInfo(String uid, String nickname, String avatar,
                             String userLevel, String sex, String phoneReal, String phone,
                             String isPassword, String birthDay, String inviteUid,
                             String tokenAndroid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", uid);
        editor.putString("nickname", nickname);
        editor.putString("avatar", avatar);
        editor.putString("user_level", userLevel);
        editor.putString("sex", sex);
        editor.putString("phone_real", phoneReal);
        editor.putString("phone", phone);
        editor.putString("is_password", isPassword);
        editor.putString("birthday", birthDay);
        editor.putString("inviteuid", inviteUid);
        editor.putString("token_android",tokenAndroid);
        editor.commit();
    }

    /**
     * Saved only when handleUserInfo has a usable vid, so a user without a community keeps any
     * village keys from an earlier login.
     */
    public void saveVillageInfo(String areaId, String serviceId, String isOpen, String spaceVid,
                                String spaceTitle, String joinList,
                                String joinTypeList) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("area_id", areaId);
        editor.putString("service_id", serviceId);
        editor.putString("is_open", isOpen);
        editor.putString("space_vid", spaceVid);
        editor.putString("space_title", spaceTitle);
        editor.putString("join_list", joinList);
        editor.putString("join_type_list", joinTypeList);
        editor.commit();
    }

	protected void fetchUserProfile() {
		CommonUtils.getRequest(context, new LoginCodeListener(this), requestQueue, userIndexUrl, null);		
	}

	/**
	 * Gates the login on a bound phone number. If "phone_real" is not meaningful, the dialog is
	 * dismissed and BindPhoneActivity opens with the raw response under "userIndex"; this screen
	 * stays open. If the number is bound, the same response goes to handleUserInfo. A malformed
	 * response or one without "user" only dismisses the dialog.
	 */
	protected void checkPhoneBound(String arg0) {
		try {
			JSONObject dataObject = new JSONObject(arg0);
			JSONObject userObject = dataObject
					.getJSONObject("user");
			String phoneReal = CommonUtils.getStringOrEmpty(userObject,
					"phone_real");
			// 未绑定手机号时先跳转到绑定页面
			if (!CommonUtils.isMeaningfulString(phoneReal)) {
				LoadingDialog.dismiss(context);
				Intent intent = new Intent(context, BindPhoneActivity.class);
				intent.putExtra("userIndex", arg0);
				startActivity(intent);
			} else {
				handleUserInfo(arg0);
			}
		} catch (Exception e) {
			LoadingDialog.dismiss(context);
			e.printStackTrace();
		}
	}
}
