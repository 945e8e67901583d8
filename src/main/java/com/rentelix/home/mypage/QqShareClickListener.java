/*
 * Shares the invite page to QQ. If the QQ package is not installed, a toast is shown instead.
 * Otherwise a share bundle is built from the invite values stored in InviteCodeActivity.loginPrefs
 * and passed to the Tencent SDK. The activity's QqShareUiListener receives the callback.
 */
package com.rentelix.home.mypage;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

class QqShareClickListener implements View.OnClickListener {
    final InviteCodeActivity activity;

    QqShareClickListener(InviteCodeActivity inviteCodeActivity) {
        this.activity = inviteCodeActivity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isPackageInstalled(activity.context, "com.tencent.mobileqq")) {
            Toast.makeText(activity.context, R.string.home_qq_no, Toast.LENGTH_SHORT).show();
        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // Each stored invite value falls back to an empty string when the key is absent. The
            // share is then sent with blank fields rather than stopping here.
            params.putString("imageUrl", activity.loginPrefs.getString("invitimageurl", ""));
            params.putString("title", activity.loginPrefs.getString("invititle", ""));
            params.putString("summary", activity.loginPrefs.getString("invitdes", ""));
            params.putString("targetUrl", activity.loginPrefs.getString("inviturl", ""));
            params.putString("appName", "示例应用");
            activity.tencent.shareToQQ(activity, params, activity.new QqShareUiListener());
        }
    }
}
