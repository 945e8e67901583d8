/*
 * Changes the account password. A listener reads the inputs and calls updatePassword, which posts
 * the old and new passwords, each passed through SignUtils.encryptPassword, together with an
 * api_sign. The reply listener calls onUpdateSuccess, which shows a toast and closes the screen.
 */
package com.rentelix.home.mypage;

import android.content.Context;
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
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.SignUtils;

import java.util.HashMap;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity {

	Context context;
	private Button updateButton;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	/**
	 * Created in onCreate and stopped in onDestroy, so replies that arrive after the screen closes
	 * are dropped.
	 */
	private com.android.volley.RequestQueue requestQueue;
	private String updatePwdUrl = "https://appserv.example/index.php?g=api&c=user&m=repassword";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd);
		
		context = this;
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
		
		initTopBar();
		
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
	
	
	private void initViews() {
		oldPwdInput = (EditText)findViewById(R.id.et_old_pwd);
		newPwdInput = (EditText)findViewById(R.id.et_pwd);
		confirmPwdInput = (EditText)findViewById(R.id.et_pwd_confirm);
		
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(new UpdatePwdSubmitListener(this));
	}
	
	private void initTopBar() {
		ImageView topLeftIcon = (ImageView) findViewById(R.id.top_left_icon);
		topLeftIcon.setVisibility(View.VISIBLE);
		topLeftIcon.setOnClickListener(new UpdatePwdFinishListener(this));
		
		ImageView topRightIcon = (ImageView) findViewById(R.id.top_right_icon);
		topRightIcon.setVisibility(View.GONE);
		
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.update_pwd);
	}
	
	/**
	 * 修改密码
	 * @param oldPwd 原始密码
	 * @param newPwd 现在密码
	 * */
	protected void updatePassword(String oldPwd, String newPwd) {
		HashMap<String,String> requestParam = new HashMap<String, String>();
		// Both passwords are transformed before signing, so the sign input holds the transformed
		// values and not the typed text.
		requestParam.put("oldpassword", SignUtils.encryptPassword(oldPwd));
		requestParam.put("password", SignUtils.encryptPassword(newPwd));
		// Put last, so the signature is computed from the two password fields alone.
		requestParam.put("api_sign", SignUtils.sign(requestParam));
		CommonUtils.postRequest(context, new UpdatePwdResultListener(this), requestQueue, updatePwdUrl, requestParam, null);
	}
	
	/**
	 * 修改密码成功
	 * */
	final void onUpdateSuccess(){
		Toast.makeText(context, "修改密码成功,请妥善保管", Toast.LENGTH_SHORT).show();
		// Closes without setting a result, returning to the previous screen.
		finish();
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
}
