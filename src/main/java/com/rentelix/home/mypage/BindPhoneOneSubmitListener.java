/*
 * Checks the old phone and captcha typed on the first rebind screen, and when both pass, asks the
 * owner to verify the captcha with the server.
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;

class BindPhoneOneSubmitListener implements View.OnClickListener {
    final UpdateBindPhoneOneActivity owner;

    BindPhoneOneSubmitListener(UpdateBindPhoneOneActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, whether or not the input passes.
        owner.hideKeyboard();
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String oldPhone = owner.phoneInput.getText().toString().trim();
        String oldCaptcha = owner.codeInput.getText().toString().trim();

        // The checks run in order (empty phone, invalid phone, empty captcha), and only the first
        // failure shows a toast. For example, a valid phone with a blank captcha reaches the third
        // toast.
        if (oldPhone.equals("")) {
            Toast.makeText(owner.context, "请输入原手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPhoneNumber(oldPhone)) {
            Toast.makeText(owner.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else if (oldCaptcha.equals("")) {
            Toast.makeText(owner.context, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            owner.checkCaptcha(oldPhone, oldCaptcha);
        }
    }
}
