/*
 * Save handler that reads the trimmed nickname and birthday fields. It sends them to
 * updateUserInfo together with activity.flag, which UpdateUserSexChangeListener sets to "1" or
 * "2".
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.RadioButton;

class UpdateUserSaveClickListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserSaveClickListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        String nickname = activity.nicknameEdit.getText().toString().trim();
        int id = activity.sexGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) activity
                .findViewById(id);
        String birthday = activity.birthdayEdit.getText().toString().trim();
        activity.updateUserInfo(nickname, activity.flag, birthday);
    }
}
