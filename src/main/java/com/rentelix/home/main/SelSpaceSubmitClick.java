/*
 * Validates the nickname, the phone and the chosen properties before calling saveBind. The checks
 * run in order and show one toast for the first failure: empty nickname, empty phone, no
 * community, no office building. Both lists must be non-empty, so a selection with only a
 * residence cannot be submitted.
 */
package com.rentelix.home.main;

import android.view.View;
import android.widget.Toast;

class SelSpaceSubmitClick implements View.OnClickListener {
    final SelSpaceActivity activity;

    SelSpaceSubmitClick(SelSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String nickName = activity.nameEdit.getText().toString().trim();
        String phone = activity.phoneEdit.getText().toString().trim();
        if (nickName.equals("")) {
            Toast.makeText(activity.context, "请输入昵称", Toast.LENGTH_SHORT).show();
        } else if (phone.equals("")) {
            Toast.makeText(activity.context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (activity.communities.size() == 0) {
            Toast.makeText(activity.context, "请至少入住一个小区", Toast.LENGTH_SHORT).show();
        } else if (activity.offices.size() == 0) {
            Toast.makeText(activity.context, "请至少入住一个写字楼", Toast.LENGTH_SHORT).show();
        } else {
            activity.saveBind(nickName, phone);
        }
    }
}
