/*
 * Reloads the activity's web view on click, and skips the call while that view is still null.
 */
package com.rentelix.home.homepage;

import android.view.View;

class CtPlayReloadClickListener implements View.OnClickListener {

    final CtPlayActivity activity;

    CtPlayReloadClickListener(CtPlayActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        if (activity.mWebView != null) {
            activity.mWebView.reload();
        }
    }
}
