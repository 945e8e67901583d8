/*
 * Validates the phone input on the password recovery screen. When it passes, this starts a
 * countdown on the send-code button and asks the activity to send a captcha to that number.
 */
package com.rentelix.home.main;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.util.CommonUtils;

/**
 * 发送验证码点击事件
 */
class ForgetPwdSendCodeClickListener implements View.OnClickListener {

    final ForgetPwdActivity activity;

    ForgetPwdSendCodeClickListener(ForgetPwdActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onClick(View view) {
        String phoneNumber = this.activity.phoneEdit.getText().toString().trim();
        if (phoneNumber.equals("")) {
            Toast.makeText(this.activity.context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
            Toast.makeText(this.activity.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The timer runs 60000 ms in 1000 ms ticks, a 60-second countdown bound to
            // sendCodeButton. It is stored in loadingDialog so the send-code callback can cancel
            // it and restore the button on failure.
            this.activity.loadingDialog = new CountdownButtonTimer(60000L, 1000L);
            this.activity.loadingDialog.bindButton(this.activity.context, this.activity.sendCodeButton);
            this.activity.loadingDialog.start();
            this.activity.sendCaptcha(phoneNumber);
        }
    }
}
