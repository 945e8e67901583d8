/*
 * Drives phone sign-up and the WeChat and QQ login alternatives, then stores the resulting account
 * in shared preferences and routes to the next screen. onCreate wires the views through initTopBar
 * and initViews; send-code, submit, agreement and back clicks go to separate listener classes
 * built with this activity, while the WeChat and QQ layouts come back to onClick here. All network
 * calls share one Volley queue through CommonUtils, and each response is handed to a listener
 * object; verifyCaptcha, register, fetchUserInfo, fetchUserInfoAgain, handleQqUserInfo and
 * checkPhoneBound are not called inside this class and serve as entry points for those listeners.
 * A login response flows through handleLoginResponse, which saves user, invite and village data in
 * that order, and then through finishLogin, which marks is_login, routes onward and registers
 * push. The loading dialog shown in loginWithQq is dismissed in the failure branches and in
 * finishLogin.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.defineview.ConfirmDialog;
import com.rentelix.home.defineview.DialogClickCallback;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.mypage.BindPhoneActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the DialogClickCallback for ConfirmDialog, so onDialogClick receives the index of
 * the button chosen there.
 */
public class PhoneRegActivity extends BaseActivity implements View.OnClickListener,
		DialogClickCallback {
	EditText phoneEditText;
	EditText codeEditText;
	EditText passwordEditText;
	EditText inviteCodeEditText;
	CheckBox agreementCheckBox;
	Button sendCodeButton;
	/**
	 * Set to this in onCreate before initViews, which passes it to CommonUtils.getPhoneNumber and
	 * the request helpers; it is null until onCreate runs.
	 */
	Context context;
	private Button regButton;
	/**
	 * One queue per activity instance, created in onCreate and stopped in onDestroy; every request
	 * in this class goes through it.
	 */
	private com.android.volley.RequestQueue requestQueue;

	/**
	 * The endpoints differ only in the m parameter; sendCaptcha appends act and tel to captchaUrl
	 * with plain string formatting, so this URL must already carry a query string for the & joins
	 * to be valid.
	 */
	private String signUpUrl = "https://api.example/index.php?g=api&c=service&m=sign_up";
	private String captchaUrl = "https://api.example/index.php?g=api&c=service&m=getcaptcha";

	private String checkCaptchaUrl = "https://api.example/index.php?g=api&c=service&m=checkcaptcha";
	private IWXAPI wxApi;
	private String qqAppId;
	private Tencent qqTencent;
	CountdownButtonTimer loadingDialog = null;
	private TextView agreementText;
	/**
	 * Login preferences file: the save methods and finishLogin write here and registerPush reads
	 * user_id back, while initViews uses a separate file for the agreement entry.
	 */
	private SharedPreferences prefs;
	/**
	 * Only onDialogClick case 0 reads this, as the number to request a captcha for; initViews
	 * declares a local of the same name, so the prefilled number does not land here.
	 */
	public String phone = "";

	private LinearLayout wxLoginLayout, qqLoginLayout;
	private final String qqLoginUrl = "https://api.example/index.php?g=api&c=service&m=qq_login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_new_view);
		context = this;
		// Must be assigned before any response handler runs, because every save method and
		// registerPush dereference prefs.
		prefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		initTopBar();
		initViews();
		// The WeChat API is created after initViews, which is still early enough because click
		// handlers cannot fire until onCreate returns.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			// Stopping the queue halts its dispatchers, so requests still queued are not processed
			// after the activity is destroyed.
			requestQueue.stop();
		}
		super.onDestroy();
	}

	final void hideKeyboard() {

		if (getCurrentFocus() != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void initViews() {

		// Reads the settings list saved under setting_info and copies the entry whose title equals
		// the fixed agreement title into usertitle and userurl, in the same preferences that
		// CtPlayClickListener receives.
		SharedPreferences pre = getSharedPreferences("51jhome",
				MODE_PRIVATE);
		String info = pre.getString("setting_info", "");
		String url;

		// When setting_info is absent, parsing fails, the catch is taken and nothing is copied. A
		// missing title or url in any entry also throws and stops the loop, though entries matched
		// earlier have already been committed.
		try {
			JSONArray jarray = new JSONArray(info);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobject = jarray.optJSONObject(i);

				String title = jobject.getString("title");
				url = jobject.getString("url");

				if (title.equals("用户协议")) {
					SharedPreferences.Editor editor = pre.edit();
					editor.putString("usertitle", title);
					editor.putString("userurl", url);

					editor.commit();

				}

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		phoneEditText = (EditText) findViewById(R.id.et_phone);
		String phone = CommonUtils.getPhoneNumber(context);
		String p = "";
		// Only a number that passes isMeaningfulString is prefilled and focused; otherwise the
		// field stays empty.
		if (CommonUtils.isMeaningfulString(phone)) {
			// strip the +86 country prefix
			if (phone.contains("+86")) {
				// Splitting on the escaped +86 pattern leaves the national part at index 1, e.g.
				// "+8613812345678" splits into "" and "13812345678".
				p = phone.trim().split("\\+86")[1];
			} else {
				p = phone;
			}
			phoneEditText.setText(p);
			phoneEditText.requestFocus();
		}
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_reg_new_view_agreement);
		agreementText = (TextView) findViewById(R.id.tv_agreement);
		codeEditText = (EditText) findViewById(R.id.et_code);
		passwordEditText = (EditText) findViewById(R.id.et_pwd);
		sendCodeButton = (Button) findViewById(R.id.btn_send_code);
		// Send-code, submit and back each get their own listener class holding this activity; only
		// the WeChat and QQ layouts route to onClick, so the agreement check there does not guard
		// send-code or submit.
		agreementText
				.setOnClickListener(new CtPlayClickListener(
						this, pre));
		sendCodeButton
				.setOnClickListener(new PhoneRegSendCodeClick(
						this));
		inviteCodeEditText = (EditText) findViewById(R.id.et_invitecode);
		regButton = (Button) findViewById(R.id.btn_reg);
		regButton.setOnClickListener(new PhoneRegSubmitClick(this));

		wxLoginLayout = (LinearLayout) findViewById(R.id.ll_wx_login);
		qqLoginLayout = (LinearLayout) findViewById(R.id.ll_qq_login);
		wxLoginLayout.setOnClickListener(this);
		qqLoginLayout.setOnClickListener(this);
	}

	private void initTopBar() {

		ImageView topLeftImageView = (ImageView) findViewById(R.id.top_left_icon);
		topLeftImageView.setVisibility(View.VISIBLE);
		topLeftImageView
				.setOnClickListener(new PhoneRegBackClick(this));
		findViewById(R.id.top_right_icon).setVisibility(View.GONE);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.phone_reg);
	}

	/**
	 * The entered captcha is posted as captcha with the number as tel; the password and invite
	 * code are not sent here but are passed to the PhoneRegRegisterListener constructor.
	 */
	protected void verifyCaptcha(String phone, String ticket, String pwd,
			String inviteCode) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("captcha", ticket);
		map.put("tel", phone);
		CommonUtils.postRequest(context,
				new PhoneRegRegisterListener(this,
						phone, pwd, inviteCode), requestQueue,
				checkCaptchaUrl, map, null);
	}

	/**
	 * The invite code goes out under the ticket key, and the password is sent only in the form
	 * SignUtils.encryptPassword returns.
	 */
	protected void register(String phone, String pwd, String inviteCode) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("ticket", inviteCode);
		map.put("passwd", SignUtils.encryptPassword(pwd));
		// The signature covers the three fields already in the map, because the argument is
		// evaluated before api_sign is put; a field added after this line would not be covered.
		map.put("api_sign", SignUtils.sign(map));
		CommonUtils.postRequest(context,
				new PhoneRegDoneListener(this), requestQueue,
				signUpUrl, map, null);
	}

	protected void sendCaptcha(String phone, String act) {

		// Values are inserted as given, e.g. act "" and phone "13812345678" give a URL ending in
		// &act=&tel=13812345678.
		final String url = String.format(captchaUrl + "&act=%s&tel=%s", act,
				phone);
		CommonUtils.getRequest(context,
				new PhoneRegSmsListener(this, phone), requestQueue, url,
				null);
	}

	@Override
	public void onDialogClick(int index) {

		// Index 0 dismisses the dialog and requests a captcha for the phone field with an empty
		// act; index 1 dismisses it and starts WeChat authorization; any other index is ignored.
		switch (index) {
		case 0:
			ConfirmDialog.getInstance().dismiss();
			sendCaptcha(phone, "");
			break;
		case 1:
			ConfirmDialog.getInstance().dismiss();
			// Without the WeChat app installed, the auth request is skipped and a toast is shown
			// instead.
			boolean installed = wxApi.isWXAppInstalled();
			if (installed) {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "1111111111111111";
				wxApi.sendReq(req);
			} else {
				Toast.makeText(context, R.string.home_wx_no, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Both social logins are blocked until the agreement box is checked; any other view id
		// reaching here falls through the switch and does nothing.
		if (!agreementCheckBox.isChecked()) {
			MyApp.showToast("请阅读用户协议");
		} else {
			switch (v.getId()) {
			case R.id.ll_wx_login:

				com.umeng.analytics.MobclickAgent.onEvent(context, "weixinLogin2");


				boolean installed = wxApi.isWXAppInstalled();
				if (installed) {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					// Uses the same scope and fixed state as onDialogClick, so both entry points
					// issue identical requests.
					req.state = "1111111111111111";
					wxApi.sendReq(req);
				} else {
					Toast.makeText(context, R.string.home_wx_no,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ll_qq_login:
				com.umeng.analytics.MobclickAgent.onEvent(context, "qqLogin2");

				loginWithQq();
				break;
			}
		}
	}

	/**
	 * A fresh Tencent instance is created from AppConstants.appId on every call. The loading
	 * dialog is shown before branching and stays up until a later step dismisses it. With a valid
	 * session, the stored openid and token are reused and the login UI is skipped.
	 */
	public void loginWithQq() {
		qqAppId = AppConstants.appId;
		qqTencent = Tencent
				.createInstance(qqAppId, getApplicationContext());
		LoadingDialog.show(context, "正在登录...");
		if (!qqTencent.isSessionValid()) {
			qqTencent.login(this, "all",
					new QqLoginListener());
		} else {
			String openid = qqTencent.getOpenId();
			QQToken qqToken = qqTencent.getQQToken();
			fetchQqUserInfo(openid, qqToken);
		}
	}

	/**
	 * Each callback either continues to fetchQqUserInfo or dismisses the loading dialog, covering
	 * cancel, error and a response without openid.
	 */
	private class QqLoginListener implements
			IUiListener {
		@Override
		public void onCancel() {
			LoadingDialog.dismiss(context);
			Toast.makeText(context, "QQ登录取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			try {
				String openid = ((JSONObject) response).getString("openid");
				// The openid comes from the login response, while the token is read from the
				// Tencent instance after login completes.
				QQToken qqToken = qqTencent.getQQToken();
				fetchQqUserInfo(openid, qqToken);
			} catch (JSONException e) {
				LoadingDialog.dismiss(context);
				e.printStackTrace();
			}

		}

		@Override
		public void onError(UiError e) {
			LoadingDialog.dismiss(context);
			Toast.makeText(context, "QQ登录失败", Toast.LENGTH_SHORT).show();
		}
	};

	private void fetchQqUserInfo(final String openId, QQToken token) {

		// openId is passed to the listener along with this activity because handleQqUserInfo needs
		// it alongside the profile text.
		UserInfo userInfo = new UserInfo(
				getApplicationContext(), token);
		userInfo.getUserInfo(new PhoneRegQqLoginListener(this,
				openId));
	}

	protected void handleQqUserInfo(String response, String openid) {

		try {

			String is_yellow_year_vip = "";
			String ret = "";
			String figureurl_qq_1 = "";
			String figureurl_qq_2 = "";
			String nickname = "";
			String yellow_vip_level = "";
			String is_lost = "";
			String msg = "";
			String city = "";
			String figureurl_1 = "";
			String vip = "";
			String level = "";
			String figureurl_2 = "";
			String province = "";
			String is_yellow_vip = "";
			String gender = "";
			String figureurl = "";
			// Seventeen profile keys are copied one by one and then posted with openid to
			// qqLoginUrl.
			JSONObject jobject = new JSONObject(response);

			is_yellow_year_vip = CommonUtils.getStringOrEmpty(jobject,
					"is_yellow_year_vip");

			ret = CommonUtils.getStringOrEmpty(jobject, "ret");

			figureurl_qq_1 = CommonUtils.getStringOrEmpty(jobject,
					"figureurl_qq_1");

			figureurl_qq_2 = CommonUtils.getStringOrEmpty(jobject,
					"figureurl_qq_2");

			nickname = CommonUtils.getStringOrEmpty(jobject, "nickname");

			yellow_vip_level = CommonUtils.getStringOrEmpty(jobject,
					"yellow_vip_level");

			is_lost = CommonUtils.getStringOrEmpty(jobject, "is_lost");

			msg = CommonUtils.getStringOrEmpty(jobject, "msg");

			city = CommonUtils.getStringOrEmpty(jobject, "city");

			figureurl_1 = CommonUtils.getStringOrEmpty(jobject, "figureurl_1");

			vip = CommonUtils.getStringOrEmpty(jobject, "vip");

			level = CommonUtils.getStringOrEmpty(jobject, "level");

			figureurl_2 = CommonUtils.getStringOrEmpty(jobject, "figureurl_2");

			province = CommonUtils.getStringOrEmpty(jobject, "province");

			is_yellow_vip = CommonUtils.getStringOrEmpty(jobject,
					"is_yellow_vip");

			gender = CommonUtils.getStringOrEmpty(jobject, "gender");

			figureurl = CommonUtils.getStringOrEmpty(jobject, "figureurl");

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("is_yellow_year_vip", is_yellow_year_vip);
			map.put("ret", ret);
			map.put("figureurl_qq_1", figureurl_qq_1);
			map.put("figureurl_qq_2", figureurl_qq_2);
			map.put("nickname", nickname);
			map.put("yellow_vip_level", yellow_vip_level);
			map.put("is_lost", is_lost);
			map.put("msg", msg);
			map.put("city", city);
			map.put("figureurl_1", figureurl_1);
			map.put("vip", vip);
			map.put("level", level);
			map.put("figureurl_2", figureurl_2);
			map.put("province", province);
			map.put("is_yellow_vip", is_yellow_vip);
			map.put("gender", gender);
			map.put("figureurl", figureurl);
			map.put("openid", openid);
			// generate signature
			map.put("api_sign", SignUtils.sign(map));
			CommonUtils.postRequest(context,
					new PhoneRegStepListener(this), requestQueue,
					qqLoginUrl, map, null);
		} catch (Exception e) {

			// Any failure, including malformed response text, ends the flow quietly: the dialog is
			// dismissed and nothing is posted or shown.
			LoadingDialog.dismiss(context);

		}

	}

	private final String userInfoUrl = "https://api.example/index.php?g=api&c=user&m=index";

	/**
	 * fetchUserInfo and fetchUserInfoAgain request the same userInfoUrl and differ only in which
	 * listener receives the result.
	 */
	protected void fetchUserInfo() {
		CommonUtils.getRequest(context,
				new VolleyResponseListener(this),
				requestQueue, userInfoUrl, null);
	}

	/**
	 * The user, msg and village objects are required. getJSONObject throws on a missing one, the
	 * catch dismisses the dialog and finishLogin is skipped, but user data saved before the throw
	 * stays committed.
	 */
	protected void handleLoginResponse(String response) {
		try {

			JSONObject jobject = new JSONObject(response);
			String birth_day = CommonUtils.getStringOrEmpty(jobject,
					"birth_day");
			String token_android = CommonUtils.getStringOrEmpty(jobject,
					"token");
			JSONObject userObject = jobject.getJSONObject("user");
			String user_id = CommonUtils.getStringOrEmpty(userObject, "uid");
			String nickname = CommonUtils.getStringOrEmpty(userObject,
					"nickname");
			String avatar = CommonUtils.getStringOrEmpty(userObject, "avatar");
			String user_level = CommonUtils.getStringOrEmpty(userObject,
					"user_level");
			String sex = CommonUtils.getStringOrEmpty(userObject, "sex");
			String phone_real = CommonUtils.getStringOrEmpty(userObject,
					"phone_real");
			String phone = CommonUtils.getStringOrEmpty(userObject, "phone");
			String is_password = CommonUtils.getStringOrEmpty(userObject,
					"is_password");
			String birthday = birth_day;
			String inviteuid = CommonUtils.getStringOrEmpty(userObject,
					"invite_uid");
			String token_android_ = token_android;

			saveUserInfo(user_id, nickname, avatar, user_level, sex,
					phone_real, phone, is_password, birthday, inviteuid,
					token_android_);

			// saveInviteInfo catches its own JSON errors, so a missing invite object does not stop
			// the login.
			saveInviteInfo(jobject);
			JSONObject jobject2 = jobject.getJSONObject("msg");
			int i = CommonUtils.getIntOrZero(jobject2, "all");

			// The all count from msg is stored in AppConstants.screenWidth as a process-wide
			// value, not in preferences.
			AppConstants.screenWidth = i;
			JSONObject villageObject = jobject.getJSONObject("village");
			String vid = CommonUtils.getStringOrEmpty(villageObject, "vid");
			// Village fields are overwritten only when vid passes isMeaningfulString; otherwise
			// the stored values remain. If myVillages or villageType is absent, it is saved as
			// empty text.
			if (CommonUtils.isMeaningfulString(vid)) {

				String area_id = CommonUtils
						.getStringOrEmpty(villageObject, "area_id");
				String service_id = CommonUtils.getStringOrEmpty(
						villageObject, "service_id");
				String is_open = CommonUtils.getStringOrEmpty(villageObject,
						"is_open");
				String space_vid = vid;
				String space_title = CommonUtils.getStringOrEmpty(
						villageObject, "title");
				JSONArray array = jobject.optJSONArray("myVillages");
				JSONArray array2 = jobject.optJSONArray("villageType");
				String join_list = array == null ? "" : array.toString();
				String join_type_list = array2 == null ? "" : array2.toString();

				saveVillageInfo(area_id, service_id, is_open, space_vid,
						space_title, join_list, join_type_list);
			}

			// The full response text is passed on, and finishLogin parses it again instead of
			// reusing jobject.
			finishLogin(response);
		} catch (Exception e) {
			LoadingDialog.dismiss(context);
			e.printStackTrace();
		}

	}

	public void saveInviteInfo(JSONObject jobject) {
		try {
			JSONObject jobject2 = jobject.getJSONObject("invite");
			String invit_code = CommonUtils.getStringOrEmpty(jobject2, "code");
			String invit_imageurl = CommonUtils.getStringOrEmpty(jobject2,
					"image");
			String invit_title = CommonUtils
					.getStringOrEmpty(jobject2, "title");
			String invit_url = CommonUtils.getStringOrEmpty(jobject2, "url");
			String invit_words = CommonUtils.getStringOrEmpty(jobject2,
					"invite_words");
			String invit_des = CommonUtils.getStringOrEmpty(jobject2, "des");
			String mticketPlaceholder = CommonUtils.getStringOrEmpty(jobject2,
					"ticket_placeholder");
			String mticketAlert = CommonUtils.getStringOrEmpty(jobject2,
					"ticket_alert");

			// Each save method writes with commit, which is synchronous, so the values are stored
			// before later steps read them, e.g. registerPush reading user_id.
			SharedPreferences.Editor editor = prefs.edit();

			editor.putString("invitecode", invit_code);
			editor.putString("invitimageurl", invit_imageurl);

			editor.putString("invititle", invit_title);
			editor.putString("inviturl", invit_url);

			editor.putString("invitwords", invit_words);
			editor.putString("invitdes", invit_des);
			editor.putString("ticketAlert", mticketAlert);

			editor.putString("ticketPlaceholder", mticketPlaceholder);
			editor.commit();
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public void saveUserInfo(String user_id, String nickname, String avatar,
			String user_level, String sex, String phone_real, String phone,
			String is_password, String birthday, String inviteuid,
			String token_android_) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_id", user_id);
		editor.putString("nickname", nickname);
		editor.putString("avatar", avatar);
		editor.putString("user_level", user_level);
		editor.putString("sex", sex);
		editor.putString("phone_real", phone_real);
		editor.putString("phone", phone);
		editor.putString("is_password", is_password);
		editor.putString("birthday", birthday);
		editor.putString("inviteuid", inviteuid);
		editor.putString("token_android", token_android_);
		editor.commit();

	}

	public void saveVillageInfo(String area_id, String service_id,
			String is_open, String space_vid, String space_title,
			String join_list, String join_type_list) {

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("area_id", area_id);

		editor.putString("service_id", service_id);

		editor.putString("is_open", is_open);

		editor.putString("space_vid", space_vid);

		editor.putString("space_title", space_title);

		editor.putString("join_list", join_list);

		editor.putString("join_type_list", join_type_list);
		editor.commit();

	}

	/**
	 * The finish broadcast goes out first. A vid that is nonempty and not "null" or "0" counts as
	 * a joined village; otherwise the user is sent to BindInfoActivity with a prompt, e.g. vid "0"
	 * takes that path. Every path that completes then shows the success toast, registers push and
	 * finishes.
	 */
	public void finishLogin(String response) {

		try {

			JSONObject jobject = new JSONObject(response);
			JSONObject jobject2 = jobject.getJSONObject("village");
			String vid = jobject2.getString("vid").trim();
			Intent intent = new Intent();
			intent.setAction("finish");
			sendBroadcast(intent);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("is_login", true);
			editor.commit();

			LoadingDialog.dismiss(context);

			if (vid != null && !vid.equals("") && !vid.equals("null")
					&& !vid.equals("0")) {

				// AppConstants.screenHeight selects the route. At 0, the main screen is closed by
				// broadcast and HomePagerFragmentAcitivty is started fresh. Otherwise the existing
				// home is told to update and the value is reset to 0, so the next login takes the
				// first branch.
				if (AppConstants.screenHeight == 0) {

					Intent intent2 = new Intent();
					intent2.setAction("finish_main");
					sendBroadcast(intent2);

					Intent intent3 = new Intent(context,
							HomePagerFragmentAcitivty.class);
					startActivity(intent3);
				} else {
					Intent intent2 = new Intent();
					intent2.setAction("updatehome");
					sendBroadcast(intent2);

					AppConstants.screenHeight = 0;
				}
			} else {
				Toast.makeText(context, "请选择入住小区", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(context,
						BindInfoActivity.class));
			}

			Toast.makeText(context, "登录示例社区成功", Toast.LENGTH_SHORT).show();

			registerPush();
			this.finish();
		} catch (Exception e) {

			// A failure to parse village or vid happens before is_login is written, so the flag
			// stays unchanged and the activity stays open.
			LoadingDialog.dismiss(context);
			e.printStackTrace();
		}

	}

	/**
	 * Registration is bound to the stored user_id when one exists and otherwise covers the device
	 * alone; it relies on saveUserInfo having committed first.
	 */
	public void registerPush() {

		String user_id = prefs.getString("user_id", null);
		Context context1 = getApplicationContext();
		if (user_id != null) {
			XGPushManager.registerPush(context1, user_id);
		} else {
			XGPushManager.registerPush(context1);
		}

	}

	protected void fetchUserInfoAgain() {

		CommonUtils.getRequest(context,
				new PhoneRegVerifyListener(this),
				requestQueue, userInfoUrl, null);
	}

	/**
	 * A nonempty phone_real means the account already has a bound phone, so the response goes
	 * through handleLoginResponse. Otherwise the dialog is dismissed and the raw response is
	 * handed to BindPhoneActivity under userIndex.
	 */
	protected void checkPhoneBound(String userIndex) {

		try {
			JSONObject jobject = new JSONObject(userIndex);

			JSONObject userObject = jobject.getJSONObject("user");

			String phone_real = CommonUtils.getStringOrEmpty(userObject,
					"phone_real");
			if (CommonUtils.isMeaningfulString(phone_real)) {
				handleLoginResponse(userIndex);
			} else {
				LoadingDialog.dismiss(context);
				Intent intent = new Intent(context, BindPhoneActivity.class);
				intent.putExtra("userIndex", userIndex);
				startActivity(intent);
			}
		} catch (Exception e) {
			LoadingDialog.dismiss(context);
			e.printStackTrace();
		}
	}
}
