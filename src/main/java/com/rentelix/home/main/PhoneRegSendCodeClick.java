/*
 * Validates the phone field before asking for a verification code, and an empty or malformed
 * number only gets a toast. For a valid number it starts a countdown on the send button and then
 * requests the code.
 */
package com.rentelix.home.main;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.util.CommonUtils;

class PhoneRegSendCodeClick implements View.OnClickListener {
    final PhoneRegActivity activity;

    PhoneRegSendCodeClick(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        String phone = activity.phoneEditText.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(activity.context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(activity.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The timer runs for 60000 ms with 1000 ms ticks, so the button counts down for 60
            // seconds. It is stored on the activity so the SMS reply handler can cancel it.
            activity.loadingDialog = new CountdownButtonTimer(60000L, 1000L);
            activity.loadingDialog.bindButton(activity.context, activity.sendCodeButton);
            activity.loadingDialog.start();
            // 发送验证码
            activity.sendCaptcha(phone, "new");
        }
    }
}
