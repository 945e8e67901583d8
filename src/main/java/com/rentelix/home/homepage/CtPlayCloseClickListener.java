/*
 * Click handler that finishes the CtPlay activity, closing its screen.
 */
package com.rentelix.home.homepage;

import android.view.View;

class CtPlayCloseClickListener implements View.OnClickListener {

    final CtPlayActivity activity;

    CtPlayCloseClickListener(CtPlayActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
