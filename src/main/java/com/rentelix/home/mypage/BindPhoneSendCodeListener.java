/*
 * Checks the phone typed on the bind screen. When it is valid, it starts the send-code countdown
 * and requests a captcha with the type "rebind".
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.util.CommonUtils;

class BindPhoneSendCodeListener implements View.OnClickListener {
    final BindPhoneActivity owner;

    BindPhoneSendCodeListener(BindPhoneActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String phone = owner.phoneInput.getText().toString().trim();
        // An empty or invalid number shows a toast and returns, so no timer starts and no request
        // goes out.
        if (phone.equals("")) {
            Toast.makeText(owner.context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(owner.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The timer is created, bound and started before the request, and replaces any earlier
            // timer in owner.loadingDialog.
            owner.loadingDialog = new CountdownButtonTimer(60000L, 1000L);
            owner.loadingDialog.bindButton(owner.context, owner.sendCodeButton);
            owner.loadingDialog.start();
            owner.requestCaptcha(phone, "rebind");
        }
    }
}
