/*
 * Click handler that sets RESULT_OK before finishing, so the caller's onActivityResult sees that
 * code. The result must be set before finish to reach the caller.
 */
package com.rentelix.home.mypage;

import android.app.Activity;
import android.view.View;

class UpdateUserOkListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserOkListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
