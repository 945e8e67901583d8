/*
 * Radio group handler that keeps the two sex buttons mutually exclusive. It stores the choice in
 * activity.flag as "1" for rb_sex_boy or "2" for rb_sex_girl.
 */
package com.rentelix.home.mypage;

import android.widget.RadioGroup;

import com.rentelix.home.R;

class UpdateUserSexChangeListener implements RadioGroup.OnCheckedChangeListener {
    final UpdateUserActivity activity;

    UpdateUserSexChangeListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switches on the group's current checked id; any id other than the two cases leaves flag
        // and both buttons unchanged.
        switch (group.getCheckedRadioButtonId()) {
        case R.id.rb_sex_boy:
            activity.boyButton.setChecked(true);
            activity.girlButton.setChecked(false);
            activity.flag = "1";
            break;

        case R.id.rb_sex_girl:
            activity.boyButton.setChecked(false);
            activity.girlButton.setChecked(true);
            activity.flag = "2";
            break;
        }
    }
}
