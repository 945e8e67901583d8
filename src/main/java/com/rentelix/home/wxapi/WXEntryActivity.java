/*
 * Completes a WeChat OAuth login and turns it into an app-server session. onResp receives the
 * authorization code, AccessTokenTask exchanges it for a token off the main thread, UserInfoTask
 * fetches the WeChat profile, and handleWechatUserInfo posts that profile, signed, to the login
 * URL. LoginCallback then triggers fetchUserIndex, and UserIndexCallback passes the result to
 * checkPhoneBind. A bound phone leads to handleLoginData, which writes user, invite and village
 * data to the "51jhome_login" preferences before handleLoginResult picks the next screen. The
 * failure branches end in finishLogin, which dismisses the loading dialog and closes the activity.
 */
package com.rentelix.home.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.LoginState;
import com.rentelix.home.util.SignUtils;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.main.BindInfoActivity;
import com.rentelix.home.main.XgRegisterListener;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.mypage.BindPhoneActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private Context context;

	/**
	 * Volley queue used by both the login post and the user-index request; it is created in
	 * onCreate, so those requests depend on onCreate having run.
	 */
	private RequestQueue requestQueue;
	/**
	 * Preferences holding the login flag and the user, invite and village data; registerPush later
	 * reads user_id back from here after saveUserInfo has written it.
	 */
	private SharedPreferences prefs;

	/**
	 * Server endpoint that receives the signed WeChat profile; LoginCallback judges its reply.
	 */
	private final String loginUrl = "https://appserv.community.example/index.php?g=api&c=service&m=weixin_login";
	/**
	 * Server endpoint whose JSON carries the user, token, invite, msg and village entries that
	 * checkPhoneBind and handleLoginData read.
	 */
	private final String userInfoUrl = "https://appserv.community.example/index.php?g=api&c=user&m=index";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestQueue = Volley.newRequestQueue(context);
		prefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// With this activity as the handler, the SDK calls onResp with the authorization response
		// carried in the launching intent.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		// The raw error code is stored in the static LoginState before branching, so it is set
		// whichever branch follows; authState is set to 1 only on ERR_OK.
		LoginState.errCode = resp.errCode;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			LoginState.authState = 1;

			result = R.string.errcode_success;

			try {
				// The cast assumes an auth response; any other response type throws
				// ClassCastException, which the catch turns into the success toast and finishLogin
				// below.
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				if (sendResp != null) {
					String code = sendResp.code;
					if (CommonUtils.isMeaningfulString(code)) {
						// 用授权code换取access_token
						String url = String.format(
								"https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code&code=%s",
								code);
						// Returning here skips the toast and finishLogin, so the activity stays
						// alive until the token task's callbacks end the flow; a blank code falls
						// through to break instead.
						new AccessTokenTask().execute(new String[] { url });
						return;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		// Every path that reaches this point, including a successful auth without a usable code,
		// shows the mapped message and closes.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finishLogin();
	}

	/**
	 * 获取微信用户信息
	 *
	 * @param access_token
	 * @param openid
	 */
	private void fetchWechatUserInfo(String access_token, String openid) {
		// Called on the main thread from handleTokenResult; the network read itself happens in
		// UserInfoTask's background step.
		String infoUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", access_token,
				openid);
		// 获取用户信息
		new UserInfoTask().execute(new String[] { infoUrl });

	}

	/**
	 * 请求用户信息数据返回
	 *
	 * @param result
	 */
	protected void handleWechatUserInfo(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String openid = CommonUtils.getStringOrEmpty(object, "openid");
			String nickname = CommonUtils.getStringOrEmpty(object, "nickname");
			String sex = CommonUtils.getStringOrEmpty(object, "sex");
			String province = CommonUtils.getStringOrEmpty(object, "province");
			String city = CommonUtils.getStringOrEmpty(object, "city");
			String country = CommonUtils.getStringOrEmpty(object, "country");
			String headimgurl = CommonUtils.getStringOrEmpty(object, "headimgurl");
			String unionid = CommonUtils.getStringOrEmpty(object, "unionid");

			// Any profile JSON lacking unionid ends the flow here, before anything is sent to the
			// app server.
			if (unionid == null || unionid.equals("")) {
				finishLogin();
				return;
			}

			HashMap map = new HashMap();
			map.put("openid", openid);
			map.put("nickname", nickname);
			map.put("sex", sex);
			map.put("province", province);
			map.put("city", city);
			map.put("country", country);
			map.put("headimgurl", headimgurl);
			map.put("unionid", unionid);
			// SignUtils.sign receives the map only after all eight profile fields are in it, and
			// api_sign itself is added afterwards.
			map.put("api_sign", SignUtils.sign(map));
			CommonUtils.postRequest(context, new LoginCallback(WXEntryActivity.this), requestQueue, loginUrl, map, null);
			// Returning keeps the activity open while the post is in flight; LoginCallback decides
			// what happens next.
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when parsing or building the post throws.
		finishLogin();
	}

	/**
	 * 获取用户数据
	 */
	protected void fetchUserIndex() {
		// Issued only after the login post has succeeded; the response goes to UserIndexCallback
		// and then to checkPhoneBind.
		CommonUtils.getRequest(context, new UserIndexCallback(WXEntryActivity.this), requestQueue, userInfoUrl, null);
	}

	/**
	 * 检测是否绑定手机
	 */
	protected void checkPhoneBind(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// A missing user object or phone_real key throws, and the catch closes the flow.
			JSONObject user = object.getJSONObject("user");
			String phone_real = user.getString("phone_real");
			// A meaningful phone_real continues login with the same JSON; otherwise the whole
			// user-index JSON is handed to BindPhoneActivity as the userIndex extra and this
			// activity closes.
			if (CommonUtils.isMeaningfulString(phone_real)) {
				handleLoginData(result);
			} else {
				Intent intent = new Intent(context, BindPhoneActivity.class);
				intent.putExtra("userIndex", result);
				startActivity(intent);
				finishLogin();
			}
		} catch (Exception e) {
			finishLogin();
			e.printStackTrace();
		}
	}

	/**
	 * Registers for XG push under the stored user_id when there is one, with XgRegisterListener
	 * receiving the result; otherwise it registers without an account.
	 */
	public void registerPush() {
		String uid = prefs.getString("user_id", null);
		Context c = this.getApplicationContext();
		if (uid != null) {
			final String account = uid;
			XGPushManager.registerPush(c, account, new XgRegisterListener(WXEntryActivity.this));
		} else {
			XGPushManager.registerPush(c);
		}
	}

	public void handleLoginResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// 获取village对象
			JSONObject defaultSpace = object.getJSONObject("village");
			String vid = CommonUtils.getStringOrEmpty(defaultSpace, "vid");

			Intent intent = new Intent();
			// A broadcast with action finish reaches any receivers registered for it before
			// navigation starts.
			intent.setAction("finish");
			sendBroadcast(intent);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("is_login", true);
			// commit writes synchronously, so is_login is on disk before the next screen starts.
			editor.commit();

			// null, empty, the text "null" and "0" all count as no community chosen; for example,
			// a village with vid "0" sends the user to BindInfoActivity.
			if (vid == null || vid.equals("") || vid.equals("null") || vid.equals("0")) {
				Toast.makeText(context, "请选择入住小区", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(context, BindInfoActivity.class));
			} else {
				// AppConstants.screenHeight acts as a switch here. A value of 0 broadcasts
				// finish_main and opens HomePagerFragmentAcitivty. Any other value broadcasts
				// updatehome and resets it to 0, so a later call takes the first branch unless it
				// is set again.
				if (AppConstants.screenHeight == 0) {
					Intent intent2 = new Intent();
					intent2.setAction("finish_main");
					sendBroadcast(intent2);
					// 打开社区首页
					startActivity(new Intent(context, HomePagerFragmentAcitivty.class));
				} else {
					Intent intent3 = new Intent();
					intent3.setAction("updatehome");
					sendBroadcast(intent3);
					AppConstants.screenHeight = 0;
				}
			}

			// saveUserInfo has already committed user_id in handleLoginData, so registerPush can
			// find it.
			registerPush();
			LoadingDialog.dismiss(context);
			Toast.makeText(context, "登录示例社区成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			finishLogin();
		}
	}

	/**
	 * Common exit for the failure branches of the login flow and its callbacks; the loading dialog
	 * is dismissed before the activity finishes.
	 */
	public void finishLogin() {
		LoadingDialog.dismiss(context);
		finish();
	}

	/**
	 * 处理获取到的用户信息
	 *
	 * @param result
	 */
	protected void handleLoginData(String result) {
		try {
			JSONObject jobject = new JSONObject(result);

			// birth_day and token are read from the top level of the reply, while the other user
			// fields come from its nested user object.
			String birth_day = CommonUtils.getStringOrEmpty(jobject, "birth_day");
			// 用户token
			String token = CommonUtils.getStringOrEmpty(jobject, "token");

			// 获取用户数据
			JSONObject userObject = jobject.getJSONObject("user");
			String uid = CommonUtils.getStringOrEmpty(userObject, "uid");
			String nickname = CommonUtils.getStringOrEmpty(userObject, "nickname");
			String avatar = CommonUtils.getStringOrEmpty(userObject, "avatar");
			String user_level = CommonUtils.getStringOrEmpty(userObject, "user_level");
			String sex = CommonUtils.getStringOrEmpty(userObject, "sex");
			String phone_real = CommonUtils.getStringOrEmpty(userObject, "phone_real");
			String phone = CommonUtils.getStringOrEmpty(userObject, "phone");
			String is_password = CommonUtils.getStringOrEmpty(userObject, "is_password");
			String inviteUid = CommonUtils.getStringOrEmpty(userObject, "invite_uid");

			// User data is committed before the invite and village data, so a later exception,
			// such as a missing msg object, leaves user_id and token saved while the flow ends in
			// finishLogin.
			saveUserInfo(uid, nickname, avatar, user_level, sex, phone_real, phone, is_password, birth_day, inviteUid,
					token);

			// saveInviteInfo catches its own JSONException, so a missing invite object only skips
			// those keys and does not stop login.
			saveInviteInfo(jobject);

			JSONObject msgObject = jobject.getJSONObject("msg");
			// The integer under msg.all is stored in AppConstants.screenWidth; a missing msg
			// object throws and ends the flow through the catch.
			AppConstants.screenWidth = CommonUtils.getIntOrZero(msgObject, "all");

			// 获取village信息
			JSONObject defaultSpace = jobject.getJSONObject("village");
			String vid = CommonUtils.getStringOrEmpty(defaultSpace, "vid");

			// Village details are saved only when vid is meaningful. myVillages and villageType
			// are optional arrays stored as JSON text, or as "" when absent; for example, no
			// myVillages gives a join_list of "".
			if (CommonUtils.isMeaningfulString(vid)) {
				String area_id = CommonUtils.getStringOrEmpty(defaultSpace, "area_id");
				String service_id = CommonUtils.getStringOrEmpty(defaultSpace, "service_id");
				String isOpen = CommonUtils.getStringOrEmpty(defaultSpace, "is_open");
				String space_title = CommonUtils.getStringOrEmpty(defaultSpace, "title");
				JSONArray myVillages = jobject.optJSONArray("myVillages");
				JSONArray villageTypes = jobject.optJSONArray("villageType");

				saveVillageInfo(area_id, service_id, isOpen, vid, space_title,
						myVillages == null ? "" : myVillages.toString(), villageTypes == null ? "" : villageTypes
								.toString());
			}

			// handleLoginResult parses the same raw reply again to choose the next screen.
			handleLoginResult(result);
		} catch (Exception e) {
			finishLogin();
			e.printStackTrace();
		}
	}

	/**
	 * @discription 保存邀请信息
	 */
	public void saveInviteInfo(JSONObject jobject) {
		try {
			// A reply without an invite object throws here and nothing is committed, so the invite
			// keys keep their earlier values.
			JSONObject javaObject = jobject.getJSONObject("invite");
			String code = CommonUtils.getStringOrEmpty(javaObject, "code");
			String image = CommonUtils.getStringOrEmpty(javaObject, "image");
			String title = CommonUtils.getStringOrEmpty(javaObject, "title");
			String url = CommonUtils.getStringOrEmpty(javaObject, "url");
			String words = CommonUtils.getStringOrEmpty(javaObject, "invite_words");
			String des = CommonUtils.getStringOrEmpty(javaObject, "des");
			String ticket_placeholder = CommonUtils.getStringOrEmpty(javaObject, "ticket_placeholder");
			String ticket_alert = CommonUtils.getStringOrEmpty(javaObject, "ticket_alert");

			// Preference keys differ from the JSON names: image is stored as invitimageurl and
			// ticket_alert as ticketAlert, so readers must use these keys.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("invitecode", code);
			editor.putString("invitimageurl", image);
			editor.putString("invititle", title);
			editor.putString("inviturl", url);
			editor.putString("invitwords", words);
			editor.putString("invitdes", des);
			editor.putString("ticketAlert", ticket_alert);
			editor.putString("ticketPlaceholder", ticket_placeholder);
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @discription 保存用户信息
	 */
	public void saveUserInfo(String uid, String nickname, String avatar, String user_level, String sex,
			String phone_real, String phone, String is_password, String birth_day, String invite_uid, String token) {
		// All eleven values go through one editor and are committed together; birth_day is stored
		// as birthday, invite_uid as inviteuid and token as token_android.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_id", uid);
		editor.putString("nickname", nickname);
		editor.putString("avatar", avatar);
		editor.putString("user_level", user_level);
		editor.putString("sex", sex);
		editor.putString("phone_real", phone_real);
		editor.putString("phone", phone);
		editor.putString("is_password", is_password);
		editor.putString("birthday", birth_day);
		editor.putString("inviteuid", invite_uid);
		editor.putString("token_android", token);
		editor.commit();
	}

	/**
	 * @discription 保存用户村及村属性信息
	 */
	public void saveVillageInfo(String area_id, String service_id, String isOpen, String vid, String title,
			String join_list, String join_type_list) {
		// vid is stored under space_vid, and the two village lists hold JSON array text or "" as
		// passed in by handleLoginData.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("area_id", area_id);
		editor.putString("service_id", service_id);
		editor.putString("is_open", isOpen);
		editor.putString("space_vid", vid);
		editor.putString("space_title", title);
		editor.putString("join_list", join_list);
		editor.putString("join_type_list", join_type_list);
		editor.commit();
	}

	// 获取微信AccessToken
	private class AccessTokenTask extends AsyncTask {
		/**
		 * The cast to String[] works because execute was given a String[] directly, which becomes
		 * the varargs array itself; its single entry is the token URL built in onResp.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			return requestAccessToken((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute runs on the main thread, so the toasts and the follow-up task started
			// from handleTokenResult run on the UI thread.
			handleTokenResult((String) result);
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * 获取到token后的数据处理
		 *
		 * @param result
		 */
		protected void handleTokenResult(String result) {
			// requestAccessToken returns "" on any download failure, so an empty result means the
			// exchange produced no body.
			if (result == null || result.equals("")) {
				Toast.makeText(context, "获取微信Token失败", Toast.LENGTH_SHORT).show();
				finishLogin();
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				String errcode = CommonUtils.getStringOrEmpty(object, "errcode");
				String errmsg = CommonUtils.getStringOrEmpty(object, "errmsg");

				// The token endpoint reports errors through errcode: any non-empty errcode shows
				// errmsg and ends the flow, and a reply without it is read for access_token and
				// openid.
				if (errcode != null && !errcode.equals("")) {
					Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
					finishLogin();
					return;
				}

				String access_token = CommonUtils.getStringOrEmpty(object, "access_token");
				String openid = CommonUtils.getStringOrEmpty(object, "openid");

				fetchWechatUserInfo(access_token, openid);
			} catch (JSONException e) {
				e.printStackTrace();
				finishLogin();
			}
		}

		@Override
		protected void onCancelled() {
			// Cancellation ends the login flow the same way a failed exchange does.
			finishLogin();
			super.onCancelled();
		}

		/**
		 * 请求访问token
		 *
		 * @param strURLs
		 */
		protected String requestAccessToken(String... strURLs) {
			// Starts empty, so a failed download returns ""; exceptions are swallowed and show up
			// only as that empty result.
			String tokenData = "";
			try {
				byte[] data = CommonUtils.downloadBytes(strURLs[0]);
				// new String(data) decodes with the platform default charset.
				tokenData = new String(data);
			} catch (Exception ignored) {
			}
			return tokenData;
		}
	}

	/**
	 * 异步请求用户信息
	 *
	 */
	private class UserInfoTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// Same cast as in AccessTokenTask: params is the String[] passed to execute, holding
			// the userinfo URL.
			return requestUserInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleUserInfoResult((String) result);
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * 获取到用户信息后数据处理
		 *
		 * @param result
		 */
		protected void handleUserInfoResult(String result) {
			// An empty string here means requestUserInfo's download failed.
			if (result == null || result.equals("")) {
				Toast.makeText(context, "获取微信用户数据失败", Toast.LENGTH_SHORT).show();
				finishLogin();
				return;
			}
			// 请求用户信息数据返回
			handleWechatUserInfo(result);
		}

		@Override
		protected void onCancelled() {
			LoadingDialog.dismiss(context);
			super.onCancelled();
		}

		/**
		 * 请求微信用户信息数据
		 *
		 * @param strURLs
		 */
		protected String requestUserInfo(String... strURLs) {
			// Returns "" on any failure, which handleUserInfoResult reports as a failed fetch.
			String infoData = "";
			try {
				byte[] data = CommonUtils.downloadBytes(strURLs[0]);
				infoData = new String(data);
			} catch (Exception ignored) {
			}
			return infoData;
		}
	}
}
