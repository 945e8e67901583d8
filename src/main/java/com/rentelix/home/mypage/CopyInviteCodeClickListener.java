/*
 * Copies the invite code currently shown in InviteCodeActivity.inviteHumanText to the system
 * clipboard, then confirms with a toast.
 */
package com.rentelix.home.mypage;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.rentelix.home.base.MyApp;

class CopyInviteCodeClickListener implements View.OnClickListener {
    final InviteCodeActivity activity;

    CopyInviteCodeClickListener(InviteCodeActivity inviteCodeActivity) {
        this.activity = inviteCodeActivity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read at tap time, so whatever the view shows is what gets copied.
        clipboard.setText(activity.inviteHumanText.getText().toString());
        MyApp.showToast("已复制邀请码到剪贴板");
    }
}
