/*
 * First step of changing the bound phone: it confirms the current number with an SMS captcha
 * before handing over to the second step. The old number arrives as the phoneReal extra and fills
 * the phone field. Listener classes call sendCaptcha and checkCaptcha, whose replies return
 * through onCaptchaSent and onCaptchaChecked. A correct code starts UpdateBindPhoneTwoActivity
 * with request code 0. When that activity returns RESULT_OK, this one passes the new number back
 * to its own caller and closes.
 */
package com.rentelix.home.mypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.rentelix.home.base.MyApp;
import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

/**
 * 修改手机绑定
 */
public class UpdateBindPhoneOneActivity extends BaseActivity {
	
	Context context;
	Button sendCodeButton;
	private Button bindButton;
	EditText phoneInput;
	EditText codeInput;
	String oldPhone;
	private com.android.volley.RequestQueue requestQueue;
	
	//发送验证码URL
	private String sendCodeUrl = "https://appserv.example/index.php?g=api&c=service&m=getcaptcha";
	//验证码校验
	private String checkCaptchaUrl = "https://appserv.example/index.php?g=api&c=service&m=checkcaptcha";
	/**
	 * Countdown on the send button, which this class does not create. When it is present, a failed
	 * check cancels it and restores the button.
	 */
	CountdownButtonTimer loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_bind_phone_view);
		
		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		// getExtras() returns null when the starting intent carries no extras, so callers must
		// supply phoneReal.
		oldPhone = this.getIntent().getExtras().getString("phoneReal");
		
		initTopBar();
		
		initViews();
	}
	
	/**
	 * Hides the soft keyboard only when some view has focus, since its window token is needed.
	 */
	final void hideKeyboard(){
		View view = getCurrentFocus();
		if(view!=null){
			InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void initViews() {
		phoneInput = (EditText)findViewById(R.id.et_phone);
		phoneInput.setText(oldPhone);
		codeInput = (EditText)findViewById(R.id.et_code);
		
		sendCodeButton = (Button)findViewById(R.id.btn_send_code);
		sendCodeButton.setOnClickListener(new BindPhoneOneSendCodeListener(this));
		
		bindButton = (Button) findViewById(R.id.btn_bind);
		bindButton.setOnClickListener(new BindPhoneOneSubmitListener(this));
	}
	
	private void initTopBar() {
		ImageView topLeftIcon = (ImageView) findViewById(R.id.top_left_icon);
		topLeftIcon.setVisibility(View.VISIBLE);
		topLeftIcon.setOnClickListener(new UpdateBindPhoneOneCloseListener(this));
		
		ImageView topRightIcon = (ImageView) findViewById(R.id.top_right_icon);
		topRightIcon.setVisibility(View.GONE);
		
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.phone_delbindphone);
	}
	
	/**
	 * 验证码校验
	 * @param phone 手机号码
	 * @param code 验证码
	 * */
	protected void checkCaptcha(String phone, String code) {
		HashMap<String,String> requestParam = new HashMap<String, String>();
		// Sent as a POST with only the captcha and tel fields and no api_sign.
		requestParam.put("captcha", code);
		requestParam.put("tel", phone);
		CommonUtils.postRequest(context, new BindPhoneOneCodeListener(this, phone), requestQueue, checkCaptchaUrl, requestParam, null);
	}
	
	/**
	 * 验证码校验
	 * */
	final void onCaptchaChecked(int code,String phone,String message){
		// Only code 1 counts as success. Any other code resets the countdown so a new code can be
		// requested at once; message is not used.
		if(code==1){
			Toast.makeText(context, "原手机验证成功，请输入新手机号绑定", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context,UpdateBindPhoneTwoActivity.class);
			intent.putExtra("oldPhone", phone);
			// Request code 0 is the value onActivityResult checks for.
			this.startActivityForResult(intent, 0);
		}else{
			if(loadingDialog!=null){
				loadingDialog.cancel();;
				loadingDialog.restoreButton(context, sendCodeButton);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled second step or any other result leaves this screen open.
		if(requestCode==0&&resultCode==Activity.RESULT_OK){
			String phoneReal = data.getStringExtra("phoneReal");
			Intent intent = new Intent();
			intent.putExtra("phoneReal", phoneReal);
			setResult(Activity.RESULT_OK, intent);
			finish();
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
        CommonUtils.getRequest(context, new BindPhoneOneResponseListener(this), requestQueue, url, null);
	}
	
	/**
	 * 验证码发送成功
	 * */
	final void onCaptchaSent(int code){
		// Other codes show nothing here, and the countdown keeps running.
		if(code==1){
			MyApp.showToast("发送验证码成功");
		}
	}
	
	@Override
	protected void onDestroy() {
		if(requestQueue!=null){
			requestQueue.stop();
		}
		super.onDestroy();
	}
}
