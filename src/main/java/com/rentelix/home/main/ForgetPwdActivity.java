/*
 * Password recovery screen: the user requests a captcha for a phone number, then submits the
 * captcha with a new password. sendCaptcha issues a GET with the phone in the query string.
 * checkCaptcha posts phone and captcha and hands the phone and password to the listener for that
 * reply. resetPassword posts the phone with the encrypted password and a signature. Every request
 * goes through one Volley queue that lives from onCreate to onDestroy.
 */
package com.rentelix.home.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.HashMap;

public class ForgetPwdActivity extends BaseActivity{
	EditText phoneEdit;
	EditText codeEdit;
	EditText pwdEdit;
	Button sendCodeButton;
	private Button forgetButton;
	Context context;
	private RequestQueue requestQueue;
	private String forgetPwdUrl = 
			"https://api.service.example/index.php?g=api&c=service&m=forgetpasword";
	private String captchaUrl = 
			"https://api.service.example/index.php?g=api&c=service&m=getcaptcha";
	private String checkCaptchaUrl = 
			"https://api.service.example/index.php?g=api&c=service&m=checkcaptcha";
	CountdownButtonTimer loadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pwd);
		context = this;
		requestQueue  = Volley.newRequestQueue(context);
		initTopBar();
		initViews();
	}
	@Override
	protected void onDestroy() {
		// Stopping the queue's dispatchers before super.onDestroy keeps queued requests from being
		// sent after the screen is gone.
		requestQueue.stop();
		super.onDestroy();
	}
	private void initViews() {
		phoneEdit = (EditText)findViewById(R.id.et_phone);
		codeEdit = (EditText)findViewById(R.id.et_code);
		pwdEdit = (EditText)findViewById(R.id.et_pwd);
		sendCodeButton = (Button)findViewById(R.id.btn_send_code);
		sendCodeButton.setOnClickListener(new ForgetPwdSendCodeClickListener(ForgetPwdActivity.this));
		forgetButton = (Button)findViewById(R.id.btn_forget);
		forgetButton.setOnClickListener(new ForgetPwdSubmitClickListener(ForgetPwdActivity.this));
	}
	
	private void initTopBar() {
		ImageView leftIcon = (ImageView)findViewById(R.id.top_left_icon);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(new ForgetPwdBackClickListener(ForgetPwdActivity.this));
		ImageView rightIcon = (ImageView)findViewById(R.id.top_right_icon);
		rightIcon.setVisibility(View.GONE);
		TextView titleTxt = (TextView)findViewById(R.id.top_title);
		titleTxt.setText(R.string.forget_pwd);
	}
	
	protected void checkCaptcha(String phone,String captcha, String pwd) {
		HashMap params = new HashMap();
		// The new password is not sent with the captcha check; it travels only inside
		// ForgetPwdResetListener.
		params.put("captcha", captcha);
		params.put("tel", phone);
		CommonUtils.postRequest(context, new ForgetPwdResetListener(ForgetPwdActivity.this,phone,pwd), requestQueue, 
				checkCaptchaUrl, params, null);
	}
	
	protected void resetPassword(String phone, String pwd) {
		HashMap params = new HashMap();
		params.put("phone", phone);
		// The password is sent only after SignUtils.encryptPassword. The signature is computed
		// over phone and passwd before api_sign itself is added.
		params.put("passwd", SignUtils.encryptPassword(pwd));
		params.put("api_sign", SignUtils.sign(params));
		CommonUtils.postRequest(context, new ForgetPwdSuccessListener(ForgetPwdActivity.this), 
				requestQueue, forgetPwdUrl, params, null);
	}

	protected void sendCaptcha(String phone) {
		// Phone and action are appended to the query string, so phone 123 yields a URL ending in
		// &tel=123&act=forget.
		String url = String.format(captchaUrl+"&tel=%s&act=%s", phone,"forget");
		CommonUtils.getRequest(context, new ForgetPwdSendCodeListener(ForgetPwdActivity.this), requestQueue, url,null);
	}
}
