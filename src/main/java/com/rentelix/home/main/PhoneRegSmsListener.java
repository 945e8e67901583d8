/*
 * Reacts to the verification code request according to its status. Status 1 shows a success toast.
 * Status 502 and every other status cancel the send-button countdown and restore the button.
 * Status 502 also records the phone on the activity and shows a confirm dialog with the server's
 * info text and two choices.
 */
package com.rentelix.home.main;

import android.widget.Toast;

import java.util.HashMap;

import com.rentelix.home.defineview.ConfirmDialog;
import com.rentelix.home.util.VolleyEventListener;

/**
 * 发验证码请求完成后的异步回调接口
 */
class PhoneRegSmsListener implements VolleyEventListener {
    final PhoneRegActivity activity;
    private final String phone;

    PhoneRegSmsListener(PhoneRegActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void volleyEvent(String tag, String url, int requestCode, int status, String info, String data, HashMap map) {
        if (status == 1) {// 发送成功
            Toast.makeText(activity.context, "发送验证码成功", Toast.LENGTH_SHORT).show();
        } else if (status == 502) {
            // The null check covers the case where no countdown was ever stored on the activity.
            if (activity.loadingDialog != null) {
                activity.loadingDialog.cancel();
                activity.loadingDialog.restoreButton(activity.context, activity.sendCodeButton);
            }
            // Stored on the activity before the dialog opens; the activity is also the listener
            // passed to the dialog.
            activity.phone = phone;
            ConfirmDialog.getInstance().showConfirmWithButtons(activity.context, info, activity, "微信登陆", "继续注册");
        } else {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.cancel();
                activity.loadingDialog.restoreButton(activity.context, activity.sendCodeButton);
            }
        }
    }
}
