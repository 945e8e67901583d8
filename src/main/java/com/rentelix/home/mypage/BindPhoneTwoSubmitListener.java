/*
 * Checks the phone and captcha on the second rebind screen and, if both pass, asks the owner to
 * verify the captcha.
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;

class BindPhoneTwoSubmitListener implements View.OnClickListener {
    final UpdateBindPhoneTwoActivity owner;

    BindPhoneTwoSubmitListener(UpdateBindPhoneTwoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any toast can appear.
        owner.hideKeyboard();
        String phone = owner.phoneInput.getText().toString().trim();
        String captcha = owner.codeInput.getText().toString().trim();
        // The checks run in order (empty phone, invalid phone, empty captcha), and only the first
        // failure is shown. For example, an empty phone and empty captcha give just the phone
        // toast.
        if (phone.equals("")) {
            Toast.makeText(owner.context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(owner.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else if (captcha.equals("")) {
            Toast.makeText(owner.context, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            owner.checkCaptcha(phone, captcha);
        }
    }
}
