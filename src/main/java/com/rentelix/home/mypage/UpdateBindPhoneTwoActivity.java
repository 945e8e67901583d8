/*
 * Second step of changing the bound phone: the user confirms a new number by captcha, and then the
 * server binds it in place of the old number passed in as oldPhone. The reply to checkCaptcha
 * reaches bindAfterVerify, which on code 1 posts the signed bind request. The listener of that
 * request calls onBindSuccess, which saves the number under phone_real in shared preferences. It
 * then returns the number to the first step as phoneReal with RESULT_OK.
 */
package com.rentelix.home.mypage;

import android.app.Activity;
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
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.HashMap;

/**
 * 修改手机绑定
 */
public class UpdateBindPhoneTwoActivity extends BaseActivity {
	
	Context context;
	Button sendCodeButton;
	private Button bindButton;
	EditText phoneInput;
	EditText codeInput;
	/**
	 * Opened in onCreate; onBindSuccess writes the new number into it.
	 */
	private SharedPreferences prefs;
	private com.android.volley.RequestQueue requestQueue;
	//手机绑定/修改URL
	private String bindUrl = "https://appserv.example/index.php?g=api&c=user&m=bindtel";
	//发送验证码URL
	private String sendCodeUrl = "https://appserv.example/index.php?g=api&c=service&m=getcaptcha";
	//验证码校验
	private String checkCaptchaUrl = "https://appserv.example/index.php?g=api&c=service&m=checkcaptcha";
	/**
	 * Stays empty when the intent has no extras, and is then sent as an empty oldphone field.
	 */
	private String oldPhone = "";
	CountdownButtonTimer loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_bind_phone_view_two);
		
		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		prefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
		
		Bundle extras = this.getIntent().getExtras();
		if(extras!=null){
			oldPhone = extras.getString("oldPhone");
		}
		
		initTopBar();
		
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		if(requestQueue!=null){
			requestQueue.stop();
		}
		super.onDestroy();
	}
	
	final void hideKeyboard(){
		View view = getCurrentFocus();
		if(view!=null){
			InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void initViews() {
		phoneInput = (EditText)findViewById(R.id.et_phone);
		codeInput = (EditText)findViewById(R.id.et_code);
		
		sendCodeButton = (Button)findViewById(R.id.btn_send_code);
		sendCodeButton.setOnClickListener(new BindPhoneTwoSendCodeListener(this));
		
		bindButton = (Button) findViewById(R.id.btn_bind);
		bindButton.setOnClickListener(new BindPhoneTwoSubmitListener(this));
		
	}
	
	private void initTopBar() {
		ImageView topLeftIcon = (ImageView) findViewById(R.id.top_left_icon);
		topLeftIcon.setVisibility(View.VISIBLE);
		topLeftIcon.setOnClickListener(new BindPhoneTwoCloseListener(this));
		
		ImageView topRightIcon = (ImageView) findViewById(R.id.top_right_icon);
		topRightIcon.setVisibility(View.GONE);
		
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.phone_bindnewphone);
	}
	
	/**
	 * 绑定手机号码
	 * @param newPhone 新手机号码
	 * @param oldPhone 原手机号码
	 * */
	protected void bindPhone(String newPhone, String oldPhone) {
		HashMap<String,String> requestParam = new HashMap<String, String>();
		requestParam.put("act", "bind");
		requestParam.put("newphone", newPhone);
		requestParam.put("oldphone", oldPhone);
		// SignUtils.sign receives the map holding only act, newphone and oldphone, so a field
		// added after this line would not be part of its input.
		requestParam.put("api_sign", SignUtils.sign(requestParam));
		
		CommonUtils.postRequest(context, new BindPhoneTwoVerifyListener(this, newPhone), requestQueue, bindUrl, requestParam, null);
	}
	
	/**
	 * 修改绑定手机号码成功
	 * */
	final void onBindSuccess(String phoneReal){
		Toast.makeText(context, "绑定新手机成功", Toast.LENGTH_SHORT).show();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("phone_real", phoneReal);
		// commit writes synchronously, so the number is stored before the result is set and the
		// screen finishes.
		editor.commit();
		
		Intent intent = new Intent();
		intent.putExtra("phoneReal", phoneReal);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 验证码校验
	 * @param phone 手机号码
	 * @param code 验证码
	 * */
	protected void checkCaptcha(String phone, String code) {
		HashMap<String,String> requestParam = new HashMap<String, String>();
		requestParam.put("captcha", code);
		requestParam.put("tel", phone);
		// Sent as a POST with the captcha and tel fields and no api_sign; the number is also
		// handed to the listener.
		CommonUtils.postRequest(context, new BindPhoneTwoCodeListener(this,phone), requestQueue, checkCaptchaUrl, requestParam, null);
	}
	
	/**
	 * 新手机验证成功
	 * */
	void bindAfterVerify(String newPhone, int code){
		// Only code 1 leads to the bind request; other codes do nothing here and leave the user on
		// this screen.
		if(code==1){
			bindPhone(newPhone, oldPhone);
		}
	}

	/**
	 * 发送验证码
	 * @param phone 手机号码
	 * @param act 验证码类型
	 * */
	protected void sendCaptcha(String phone,String act) {
		// Example: act x and phone 123 append &act=x&tel=123 to the captcha URL.
		String url = sendCodeUrl + String.format("&act=%s&tel=%s", act,phone);
        CommonUtils.getRequest(context, new BindPhoneTwoResponseListener(this), requestQueue, url, null);
	}
	
	
	/**
	 * 验证码发送结果
	 * */
	void onCaptchaResult(int code,String message){
		// Code 1 only shows a toast. Code 501 and every other code cancel the countdown and
		// re-enable the send button, so the two failure branches act the same; message is not
		// used.
		if(code==1){
			Toast.makeText(context, "发送验证码成功", Toast.LENGTH_SHORT).show();
		}else if(code==501){
			if(loadingDialog!=null){
				loadingDialog.cancel();;
				loadingDialog.restoreButton(context, sendCodeButton);
			}
		}else{
			if(loadingDialog!=null){
				loadingDialog.cancel();;
				loadingDialog.restoreButton(context, sendCodeButton);
			}
		}
	}
}
