/*
 * Runs the "my page" tab: it shows the stored nickname, space title, avatar and two credit
 * balances, and wires each menu row to its listener. refreshUserInfo reads profile data from the
 * login preferences; it runs on create and again when a request-code-2 child returns RESULT_OK.
 * Credits are refetched on every resume and written to the screen by parseCredit. requestRongToken
 * fetches a chat token for the stored user id, and connectRongIM uses it to initialise and connect
 * the chat client. All requests share one Volley queue, which is stopped in onDestroy.
 */
package com.rentelix.home.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseTabActivity;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;

import io.rong.imkit.RongIM;

import java.io.File;

import org.json.JSONObject;

public class MyPageActivity extends BaseTabActivity {
	ImageView avatarView;
	Context context;
	private TextView spaceText;
	private TextView nameText;
	private TextView creditText;
	private TextView shopCreditText;
	private LinearLayout inviteLayout;
	private SharedPreferences loginPrefs;
	private com.android.volley.RequestQueue requestQueue;
	private String creditUrl = "https://appserv.example/index.php?g=api&c=user&m=credit";
	private String rongTokenUrl = "https://appserv.example/index.php?g=api&c=user&m=getrongyuntoken";

	Handler handler;
	/**
	 * avatarUrl and nickname are overwritten by refreshUserInfo; the two credit strings stay ""
	 * until parseCredit succeeds.
	 */
	String avatarUrl = "";
	String nickname = "";
	String eventCredit = "";
	String shoppingCredit = "";
	String rongToken;
	private String spaceTitle;
	private LinearLayout signinLayout;
	SharedPreferences appPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage_new_view);
		context = this;
		loginPrefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		appPrefs = getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		initTopBar();
		// initViews must run before refreshUserInfo, which writes into the views found there.
		initViews();
		refreshUserInfo();
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Also runs right after onCreate, so the first screen gets a credit request without a
		// separate call.
		requestCredit();
	}
	
	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.mypage_headimage);
		nameText = (TextView) findViewById(R.id.mypage_name);
		creditText = (TextView) findViewById(R.id.mypage_credit);
		shopCreditText = (TextView) findViewById(R.id.mypage_shop_credit);
		spaceText = (TextView) findViewById(R.id.mypage_space);
		RelativeLayout creditLayout = (RelativeLayout) findViewById(R.id.mypage_goto_credit);
		creditLayout.setOnClickListener(new CreditClickListener(this));
		RelativeLayout cointLayout = (RelativeLayout) findViewById(R.id.mypage_goto_coin);
		cointLayout.setOnClickListener(new CoinClickListener(this));
		signinLayout = (LinearLayout) findViewById(R.id.ll_mysingin);
		signinLayout.setOnClickListener(new SignDayClickListener(this));
		LinearLayout updateLayout = (LinearLayout) findViewById(R.id.mypage_ll_update);
		updateLayout.setOnClickListener(new UpdateUserClickListener(this));
		LinearLayout mypageAddr = (LinearLayout) findViewById(R.id.mypage_ll_addr);
		mypageAddr.setOnClickListener(new AddressClickListener(this));
		LinearLayout guessLayout = (LinearLayout) findViewById(R.id.ll_guess);
		guessLayout.setOnClickListener(new GuessGameClickListener(this));
		LinearLayout orderLayout = (LinearLayout) findViewById(R.id.ll_mypage_order);
		orderLayout.setOnClickListener(new OrdersClickListener(this));
		LinearLayout couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
		couponLayout.setOnClickListener(new CouponClickListener(this));
		inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
		inviteLayout.setOnClickListener(new InviteClickListener(this));
		// Created on the main thread, so posted work runs on its looper.
		handler = new Handler();
		LinearLayout linearOnline = (LinearLayout) findViewById(R.id.ll_online);
		linearOnline.setOnClickListener(new MyPageReloadClickListener(this));
		LinearLayout linearCall = (LinearLayout) findViewById(R.id.ll_call);
		linearCall.setOnClickListener(new ScrollTopClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK reloads the profile; other results are ignored.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			refreshUserInfo();
		}
	}

	public void refreshUserInfo() {
		avatarUrl = loginPrefs.getString("avatar", null);
		nickname = loginPrefs.getString("nickname", null);
		spaceTitle = loginPrefs.getString("space_title", null);
		// A missing or empty nickname shows the fallback text instead.
		if (nickname == null || nickname.equals("")) {
			nickname = "暂无昵称";
		}
		nameText.setText(nickname);
		spaceText.setText(spaceTitle);
		try {
			// A local head image at AppConstants.headImagePath wins over the remote avatar URL.
			File f = new File(AppConstants.headImagePath);
			if (f.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.headImagePath);
				avatarView.setImageBitmap(bitmap);
			} else {
				if (CommonUtils.isMeaningfulString(avatarUrl)) {
					// Appending "?v=" plus the current milliseconds makes each URL distinct, so an
					// earlier cached response is not reused.
					String downloadImageUrl = avatarUrl + "?v=" + System.currentTimeMillis();
					// A max width and height of 0 means Volley does not scale the image, and
					// RGB_565 uses 2 bytes per pixel.
					com.android.volley.toolbox.ImageRequest imageRequest = new com.android.volley.toolbox.ImageRequest(downloadImageUrl,
									new AvatarLoadListener(this), 0, 0, Bitmap.Config.RGB_565,
									new AvatarErrorListener(this));
					requestQueue.add(imageRequest);
				}else{
					avatarView.setImageResource(R.drawable.noavatar_big);
				}
			}
		} catch (Exception e) {
			avatarView.setImageResource(R.drawable.noavatar_big);
		}
	}

	private void initTopBar() {
		ImageView leftIcon = (ImageView) findViewById(R.id.top_left_icon);
		leftIcon.setVisibility(View.GONE);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.top_right_setting);
		rightLayout.setOnClickListener(new SettingsClickListener(this));
		TextView titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText(R.string.mypage);
	}

	/**
	 * Shows a progress dialog before the token request; this method does not dismiss it.
	 */
	final void requestRongToken() {
		LoadingDialog.show(context, "正在连接客服");
		String uid = loginPrefs.getString("user_id", null);
		String tokenUrl = rongTokenUrl + "&uid=" + uid;
		CommonUtils.getRequest(context, new MyPageUserInfoListener(this),
				requestQueue, tokenUrl, null);
	}

	private void requestCredit() {
		CommonUtils.getRequest(context, new MyPageCreditListener(this),
				requestQueue, creditUrl, null);
	}

	/**
	 * Fields and views update in order, so a missing key stops the work part-way. If event_credit
	 * is absent, shoppingCredit is already stored but neither text view changes, because the
	 * exception fires before the first setText.
	 */
	final void parseCredit(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			shoppingCredit = jo.getString("shopping_credit");
			eventCredit = jo.getString("event_credit");
			shopCreditText.setText(shoppingCredit);
			creditText.setText(eventCredit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void connectRongIM(String responseStr) {
		try {
			JSONObject JObject = new JSONObject(responseStr);
			// The token is held in this local variable, not in the rongToken field.
			String rongToken = JObject.getString("token");
			// The client is initialised only when the token is meaningful; otherwise a toast
			// reports the failure. JSON errors land in the catch below.
			if (CommonUtils.isMeaningfulString(rongToken)) {
				RongIM.init(context, "YOUR_RONGCLOUD_APP_KEY", R.drawable.ic_launcher);
				RongIM.connect(rongToken, new ImConnectCallback(this));
			} else {
				MyApp.showToast("Token请求失败");
			}
		} catch (Exception e) {
			MyApp.showToast("连接失败，请稍后再试");
			e.printStackTrace();
		}
	}

}
