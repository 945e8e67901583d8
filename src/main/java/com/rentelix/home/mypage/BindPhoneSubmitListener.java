/*
 * Submit handler for the bind-phone form. It hides the keyboard and reads the trimmed phone, code
 * and password fields. It then checks them in a fixed order and either shows a toast for the first
 * failed check or calls checkCaptcha with all three values.
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;

class BindPhoneSubmitListener implements View.OnClickListener {
    final BindPhoneActivity activity;

    BindPhoneSubmitListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    //	提交
    public void onClick(View arg0) {
        activity.hideKeyboard();
        String phone = activity.phoneInput.getText().toString().trim();
        String code = activity.codeInput.getText().toString().trim();
        String pwd = activity.pwdInput.getText().toString().trim();
        // The checks are chained with else-if, so one tap shows at most one toast. For example, an
        // empty code with a bad password reports only the missing code.
        if (phone.equals("")) {
            Toast.makeText(activity.context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if(!CommonUtils.isValidPhoneNumber(phone)){
            Toast.makeText(activity.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else if (code.equals("")) {
            Toast.makeText(activity.context, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if(pwd.equals("")){
            Toast.makeText(activity.context, "请输入密码", Toast.LENGTH_SHORT).show();
        }  else if(!CommonUtils.isValidPassword(pwd)){
            Toast.makeText(activity.context, "请输入6-15位密码", Toast.LENGTH_SHORT).show();
        } else {
            activity.checkCaptcha(phone, code, pwd);
        }
    }
}
