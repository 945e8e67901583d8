/*
 * Starts a send-code countdown on the first rebind screen and requests a captcha for the number
 * already held in owner.oldPhone.
 */
package com.rentelix.home.mypage;

import android.view.View;

import com.rentelix.home.defineview.CountdownButtonTimer;

class BindPhoneOneSendCodeListener implements View.OnClickListener {
    final UpdateBindPhoneOneActivity owner;

    BindPhoneOneSendCodeListener(UpdateBindPhoneOneActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Each click creates a new timer that replaces the one in owner.loadingDialog. It is bound
        // and started before the request, with no input check and an empty second argument.
        owner.loadingDialog = new CountdownButtonTimer(60000L, 1000L);
        owner.loadingDialog.bindButton(owner.context, owner.sendCodeButton);
        owner.loadingDialog.start();

        owner.sendCaptcha(owner.oldPhone, "");
    }
}
