/*
 * Receives the bind request's response and passes the activity and the showError status to
 * BindInfoActivity.handleBindResult, which does all success and failure handling; the response
 * body is not read here.
 */
package com.rentelix.home.main;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 绑定请求回调
 */
class BindInfoVolleyListener implements VolleyEventListener {

    final BindInfoActivity activity;

    BindInfoVolleyListener(BindInfoActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void volleyEvent(String requestUrl, String requestTag, int requestType, int showError, String headers, String response,
                            HashMap param) {
        BindInfoActivity.handleBindResult(this.activity, showError);
    }
}
