/*
 * Phone binding screen. It pre-fills the device's number, requests and checks an SMS captcha, and
 * posts the new number with an encrypted password. The send-code and bind buttons hand off to
 * separate listener classes, which call back into the request and result methods here. After a
 * successful bind, one of two paths runs. If a login response came in as the "userIndex" extra, it
 * is parsed and saved, and the login flow is completed. Otherwise, the bound number is saved and
 * returned to the caller.
 */
package com.rentelix.home.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate and used for requests, toasts and intents.
	 */
	Context context;
	EditText phoneInput;
	EditText codeInput;
	EditText pwdInput;
	Button sendCodeButton;
	private Button bindButton;
	/**
	 * A countdown for the send-code button. handleCaptchaResponse cancels it and restores the
	 * button on a failed reply, so it must be set before such a reply arrives.
	 */
	CountdownButtonTimer loadingDialog;
	private SharedPreferences prefs;
	/**
	 * A non-empty value makes a successful bind finish a login instead of returning a result to
	 * the caller.
	 */
	private String userIndex = "";
	private String bindUrl = "https://api.example/index.php?g=api&c=user&m=bindtel";
	private String captchaUrl = "https://api.example/index.php?g=api&c=service&m=getcaptcha";
	private String checkCaptchaUrl = "https://api.example/index.php?g=api&c=service&m=checkcaptcha";
	private com.android.volley.RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone_view);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.userIndex = extras.getString("userIndex");
		}
		this.context = this;
		// One request queue per screen, stopped in onDestroy.
		this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context);
		this.prefs = this.getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		initTopBar();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers before the activity goes away.
		requestQueue.stop();
		super.onDestroy();
	}

	final void hideKeyboard() {
		// "input_method" is the input method service name, and flag 2 is HIDE_NOT_ALWAYS.
		if (getCurrentFocus() != null)
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							2);
	}

	private void initViews() {
		this.phoneInput = (EditText) findViewById(R.id.et_phone);
		String phoneNum = CommonUtils.getPhoneNumber(this.context);
		if (CommonUtils.isMeaningfulString(phoneNum)) {
			// Splitting on the escaped "+86" turns "+86XXXX" into an empty first part and "XXXX".
			// Taking index 1 keeps the number without the country code.
			if (phoneNum.contains("+86"))
				phoneNum = phoneNum.trim().split("\\+86")[1];
			this.phoneInput.setText(phoneNum);
			this.phoneInput.requestFocus();
		}
		this.codeInput = (EditText) findViewById(R.id.et_code);
		this.pwdInput = (EditText) findViewById(R.id.et_pwd);
		this.sendCodeButton = (Button) findViewById(R.id.btn_send_code);
		this.sendCodeButton
				.setOnClickListener(new BindPhoneSendCodeListener(this));
		this.bindButton = (Button) findViewById(R.id.btn_bind);
		this.bindButton.setOnClickListener(new BindPhoneSubmitListener(this));
	}

	private void initTopBar() {
		ImageView closeICON = (ImageView) findViewById(R.id.top_left_icon);
		closeICON.setVisibility(View.VISIBLE);
		closeICON.setOnClickListener(new BindPhoneCloseListener(this));
		ImageView seachICON = (ImageView) findViewById(R.id.top_right_icon);
		seachICON.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.phone_bind);
	}

	// 验证验证码
	protected void checkCaptcha(String phoneNum, String captcha, String pwd) {
		HashMap params = new HashMap();
		params.put("captcha", captcha);
		params.put("tel", phoneNum);
		// Only captcha and tel are sent. The phone and password are given to the reply listener so
		// they can be carried on after the check.
		CommonUtils.postRequest(this.context, new BindPhoneRequestListener(
				this, phoneNum, pwd), this.requestQueue, this.checkCaptchaUrl,
				params, null);

	}

	final void bindPhone(String phoneNum, String pwd) {
		submitBind(phoneNum, pwd);
	}

	protected void submitBind(String phoneNum, String pwd) {
		HashMap params = new HashMap();
		params.put("act", "bind");
		params.put("newphone", phoneNum);
		// The password is encrypted before it joins the params.
		params.put("password", SignUtils.encryptPassword(pwd));
		// The signature is computed over the params present at this point, so it must be added
		// last. A param added afterward would not be covered.
		params.put("api_sign", SignUtils.sign(params));
		CommonUtils.postRequest(this.context, new BindPhoneCodeListener(this,
				phoneNum), this.requestQueue, this.bindUrl, params, null);
	}

	final void onBindSuccess(String phoneNum) {
		Toast.makeText(this.context, "绑定手机成功", Toast.LENGTH_SHORT).show();
		// When no login response came in, the number is stored as phone_real and the screen
		// closes.
		if (CommonUtils.isMeaningfulString(this.userIndex)) {
			parseLoginInfo(this.userIndex);
		} else {
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putString("phone_real", phoneNum);
			editor.commit();
			Intent backIntent = new Intent();
			backIntent.putExtra("phoneReal", phoneNum);
			// -1 is Activity.RESULT_OK. The caller reads the number from the "phoneReal" extra.
			setResult(-1, backIntent);
			finish();
		}
	}

	protected void parseLoginInfo(String response) {
		JSONObject jsonData;
		// A missing key, a non-object value or a non-numeric "all" throws, and the catch skips the
		// rest. In that case, onLoginDone is not reached and the screen stays open.
		try {
			jsonData = new JSONObject(response);
			String birth_day = jsonData.getString("birth_day");
			JSONArray myVillages;
			JSONArray villageType;
			JSONObject userData = jsonData.getJSONObject("user");
			String uid = userData.getString("uid");
			String nickname = userData.getString("nickname");
			String avatar = userData.getString("avatar");
			String user_level = userData.getString("user_level");
			String sex = userData.getString("sex");
			String phone_real = userData.getString("phone_real");
			String user_phone = userData.getString("phone");
			String is_password = userData.getString("is_password");
			saveUserInfo(uid, nickname, avatar, user_level, sex, phone_real,
					user_phone, is_password, birth_day,
					userData.getString("invite_uid"));
			// Invite data failures are caught inside saveInviteInfo, so they do not stop the login
			// parse.
			saveInviteInfo(jsonData);
			JSONObject msg = jsonData.getJSONObject("msg");
			AppConstants.screenWidth = Integer.parseInt(msg.getString("all")
					.trim());
			JSONObject villageInfo = jsonData.getJSONObject("village");
			String vid = villageInfo.getString("vid");
			// Village details are saved only for a non-empty vid. onLoginDone still receives the
			// vid either way and picks the next screen from it.
			if (CommonUtils.isMeaningfulString(vid)) {
				String area_id = villageInfo.getString("area_id");
				String service_id = villageInfo.getString("service_id");
				String is_open = villageInfo.getString("is_open");
				String title = villageInfo.getString("title");
				myVillages = jsonData.optJSONArray("myVillages");
				villageType = jsonData.optJSONArray("villageType");
				// Absent myVillages or villageType arrays are stored as empty strings.
				saveVillageInfo(area_id, service_id, is_open, vid, title,
						myVillages == null ? "" : myVillages.toString(),
						villageType == null ? "" : villageType.toString());
			}
			onLoginDone(vid);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void saveInviteInfo(JSONObject jsonData) {
		String code = "";
		try {
			// All invite fields are read before the editor is opened. A missing field therefore
			// saves none of them, never a partial set.
			code = jsonData.getJSONObject("invite").getString("code");
			String image = jsonData.getJSONObject("invite").getString("image");
			String title = jsonData.getJSONObject("invite").getString("title");
			String url = jsonData.getJSONObject("invite").getString("url");
			String invite_words = jsonData.getJSONObject("invite").getString(
					"invite_words");
			String des = jsonData.getJSONObject("invite").getString("des");
			String ticket_placeholder = jsonData.getJSONObject("invite")
					.getString("ticket_placeholder");
			String ticket_alert = jsonData.getJSONObject("invite").getString(
					"ticket_alert");
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putString("invitecode", code);
			editor.putString("invitimageurl", image);
			editor.putString("invititle", title);
			editor.putString("inviturl", url);
			editor.putString("invitwords", invite_words);
			editor.putString("invitdes", des);
			editor.putString("ticketAlert", ticket_alert);
			editor.putString("ticketPlaceholder", ticket_placeholder);
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void saveUserInfo(String uid, String nickname, String avatar,
			String user_level, String sex, String phone_real, String user_phone,
			String is_password, String birthday, String inviteuid) {
		// commit writes synchronously, so the values are stored before the login flow continues.
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("user_id", uid);
		editor.putString("nickname", nickname);
		editor.putString("avatar", avatar);
		editor.putString("user_level", user_level);
		editor.putString("sex", sex);
		editor.putString("phone_real", phone_real);
		editor.putString("phone", user_phone);
		editor.putString("is_password", is_password);
		editor.putString("birthday", birthday);
		editor.putString("inviteuid", inviteuid);
		editor.commit();
	}

	public void saveVillageInfo(String area_id, String service_id,
			String is_open, String space_vid, String space_title,
			String join_list, String join_type_list) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("area_id", area_id);
		editor.putString("service_id", service_id);
		editor.putString("is_open", is_open);
		editor.putString("space_vid", space_vid);
		editor.putString("space_title", space_title);
		editor.putString("join_list", join_list);
		editor.putString("join_type_list", join_type_list);
		editor.commit();
	}

	protected void requestCaptcha(String phoneNum, String act) {
		// The act and tel values are appended as query parameters. For example, act "bind" and tel
		// "123" add "&act=bind&tel=123".
		String url = String.format(this.captchaUrl + "&act=%s&tel=%s", new Object[] {
				act, phoneNum });
		CommonUtils.getRequest(this.context, new BindPhoneErrorListener(this),
				this.requestQueue, url, null);
	}

	// lets the separate listener classes reach the private handler
	static void dispatchCaptchaResponse(BindPhoneActivity activity, int success,
			String message) {
		activity.handleCaptchaResponse(success, message);
	}

	private void handleCaptchaResponse(int success, String message) {
		// Code 1 only confirms the send. Code 501 and every other code run the same steps: show
		// the server message, cancel the countdown and re-enable the send button.
		if (success == 1) {
			Toast.makeText(this.context, "发送验证码成功", Toast.LENGTH_SHORT).show();
		} else if (success == 501) {
			Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
			this.loadingDialog.cancel();
			this.loadingDialog.restoreButton(this.context, this.sendCodeButton);
		} else {
			Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
			this.loadingDialog.cancel();
			this.loadingDialog.restoreButton(this.context, this.sendCodeButton);
		}
	}

	public void onLoginDone(String vid) {
		// Closes the loading dialog, then broadcasts "finish" and marks the user as logged in.
		LoadingDialog.dismiss(this.context);
		Toast.makeText(this.context, "登录示例应用成功", Toast.LENGTH_SHORT).show();
		Intent backIntent = new Intent();
		backIntent.setAction("finish");
		sendBroadcast(backIntent);

		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean("is_login", true);
		editor.commit();
		if (CommonUtils.isMeaningfulString(vid)) {
			// screenHeight selects the path. At 0, the main screen is finished by broadcast and a
			// new home screen is started. Otherwise, the existing home screen is told to update,
			// and screenHeight is reset to 0.
			if (AppConstants.screenHeight == 0) {
				Intent backIntent2 = new Intent();
				backIntent2.setAction("finish_main");
				sendBroadcast(backIntent2);
				startActivity(new Intent(this.context,
						HomePagerFragmentAcitivty.class));
			} else {
				Intent backIntent3 = new Intent();
				backIntent3.setAction("updatehome");
				sendBroadcast(backIntent3);
				AppConstants.screenHeight = 0;
			}
		} else {
			// Without a village id, the user is sent to pick one on BindInfoActivity.
			Toast.makeText(this.context, "请选择入住小区", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this.context, BindInfoActivity.class));
		}
		// This screen closes in every branch.
		finish();
	}
}
