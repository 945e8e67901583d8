/*
 * Blocks submission with a toast until the villages list holds at least one entry. Otherwise it
 * calls submitVillages on the activity to send the chosen properties.
 */
package com.rentelix.home.main;

import android.view.View;
import android.widget.Toast;

class SelSpaceNewSubmitClick implements View.OnClickListener {
    final SelSpaceNewActivity activity;

    SelSpaceNewSubmitClick(SelSpaceNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {// 提交入住小区信息
        if (activity.villages.size() <= 0) {
            Toast.makeText(activity.context, "请至少入住一个小区或写字楼！", Toast.LENGTH_SHORT).show();
        } else {
            activity.submitVillages();
        }
    }
}
