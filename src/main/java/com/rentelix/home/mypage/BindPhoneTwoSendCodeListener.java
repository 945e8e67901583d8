/*
 * Checks the new phone typed on the second rebind screen. When it is valid, it starts the
 * send-code countdown and requests a captcha with the type "rebind".
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.defineview.CountdownButtonTimer;
import com.rentelix.home.util.CommonUtils;

class BindPhoneTwoSendCodeListener implements View.OnClickListener {
    final UpdateBindPhoneTwoActivity owner;

    BindPhoneTwoSendCodeListener(UpdateBindPhoneTwoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String phone = owner.phoneInput.getText().toString().trim();
        // The input is trimmed first. An empty or invalid number only shows a toast, so the
        // countdown never starts for bad input.
        if (phone.equals("")) {
            Toast.makeText(owner.context, "请输入新手机号", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPhoneNumber(phone)) {
            Toast.makeText(owner.context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else {
            // Each accepted click replaces the timer in owner.loadingDialog, binds it to the send
            // button and starts it before the request is issued.
            owner.loadingDialog = new CountdownButtonTimer(60000L, 1000L);
            owner.loadingDialog.bindButton(owner.context, owner.sendCodeButton);
            owner.loadingDialog.start();
            owner.sendCaptcha(phone, "rebind");
        }
    }
}
