/*
 * Validates phone, code and new password in that order, showing a toast for the first failure
 * only. When all checks pass it hands the three trimmed values to the activity's checkCaptcha.
 */
package com.rentelix.home.main;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;

/**
 * 重置密码点击事件
 */
class ForgetPwdSubmitClickListener implements View.OnClickListener {

    final ForgetPwdActivity activity;

    ForgetPwdSubmitClickListener(ForgetPwdActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onClick(View view) {
        String phoneNumber = this.activity.phoneEdit.getText().toString().trim();
        String code = this.activity.codeEdit.getText().toString().trim();
        String password = this.activity.pwdEdit.getText().toString().trim();

        // Checks stop at the first failure; for example, an empty code with a valid phone shows
        // the code prompt without looking at the password. Every input is trimmed, so whitespace
        // alone counts as empty.
        if (phoneNumber.equals("")) {
            Toast.makeText(this.activity.context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
            Toast.makeText(this.activity.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else if (code.equals("")) {
            Toast.makeText(this.activity.context, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(this.activity.context, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPassword(password)) {
            // The length check itself is inside isValidPassword; this toast text asks for 6 to 15
            // characters.
            Toast.makeText(this.activity.context, "请输入6-15位密码", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.checkCaptcha(phoneNumber, code, password);
        }
    }
}
