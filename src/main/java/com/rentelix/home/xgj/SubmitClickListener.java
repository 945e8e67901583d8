package com.rentelix.home.xgj;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final SubOrderXGJActivity activity;

    SubmitClickListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the send-time dialog; the order itself is not sent here.
        activity.showSendTimeDialog();
    }
}
