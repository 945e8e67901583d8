/*
 * Callback for registering a push account, used after login. Both outcomes only write a debug log
 * under the TPush tag.
 */
package com.rentelix.home.main;

import android.app.Activity;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * 信鸽推送按账号注册的回调，登录成功后由LoginActivity和WXEntryActivity使用，只记日志
 */
public class XgRegisterListener implements XGIOperateCallback {

    final Activity activity;

    public XgRegisterListener(Activity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        // The success payload is logged as the device token.
        Log.d("TPush", "注册成功，设备token为：" + data);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
    }
}
