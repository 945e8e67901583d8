/*
 * Checks the registration form and, when every check passes, hands the phone, code, password and
 * invite code to verifyCaptcha. The checks run in a fixed order, and only the first one that fails
 * shows a message.
 */
package com.rentelix.home.main;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.util.CommonUtils;

class PhoneRegSubmitClick implements View.OnClickListener {
    final PhoneRegActivity activity;

    PhoneRegSubmitClick(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        String phone = activity.phoneEditText.getText().toString().trim();
        String code = activity.codeEditText.getText().toString().trim();
        String password = activity.passwordEditText.getText().toString().trim();
        String inviteCode = activity.inviteCodeEditText.getText().toString().trim();
        // The order is: agreement box, empty phone, phone format, empty code, empty password,
        // password rule. The invite code is never checked, so an empty one is passed on as is.
        if (!activity.agreementCheckBox.isChecked()) {
            MyApp.showToast("请阅读用户协议");
        } else if (phone.equals("")) {
            Toast.makeText(activity.context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(activity.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else if (code.equals("")) {
            Toast.makeText(activity.context, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(activity.context, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPassword(password)) {
            // The message gives the password rule as 6 to 15 characters.
            Toast.makeText(activity.context, "请输入6-15位密码", Toast.LENGTH_SHORT).show();
        } else {
            activity.verifyCaptcha(phone, code, password, inviteCode);
        }
    }
}
