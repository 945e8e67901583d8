/*
 * Closes the phone registration screen when its back control is tapped, by finishing the activity.
 */
package com.rentelix.home.main;

import android.view.View;

class PhoneRegBackClick implements View.OnClickListener {
    final PhoneRegActivity activity;

    PhoneRegBackClick(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
