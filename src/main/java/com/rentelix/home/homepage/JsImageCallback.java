/*
 * Returns an image or photo upload result to the page's JavaScript. It wraps the response with
 * CommonUtils.toJsonResult, then calls jhomeJs.photoBack when the activity's imageOrPhoto is 2, or
 * jhomeJs.imageBack for any other value.
 */
package com.rentelix.home.homepage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

class JsImageCallback implements VolleyEventListener {

    final WebHomepageActivity activity;

    JsImageCallback(WebHomepageActivity a) {
        this.activity = a;
    }

    @Override
    public void volleyEvent(String url, String method, int eventType, int code, String message, String res_data, HashMap res_headers) {
        // A non-1 code, or a JSON parse failure on code 1, still calls back, with status 0 and
        // an empty object.
        if (code == 1) {
            try {
                // The response body must parse as a JSON object; on success it is sent with status
                // 1 and an empty message.
                JSONObject jsText = new JSONObject(res_data);
                String result = CommonUtils.toJsonResult(1, "", jsText);
                // 成功，回调JS
                if (activity.imageOrPhoto == 2) {
                    // The result string is pasted directly into the javascript: URL as the call's
                    // argument, so the page runs the callback with it.
                    WebHomepageActivity.contentWebView.loadUrl("javascript:jhomeJs.photoBack(" +
                            result + ")");
                } else {
                    WebHomepageActivity.contentWebView.loadUrl("javascript:jhomeJs.imageBack(" +
                            result + ")");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String fail = CommonUtils.toJsonResult(0, "", new JSONObject());
                // Chooses between photoBack and imageBack with the same imageOrPhoto rule, written
                // as one expression.
                WebHomepageActivity.contentWebView.loadUrl("javascript:jhomeJs." +
                        (activity.imageOrPhoto == 2 ? "photoBack(" : "imageBack(") + fail + ")");
            }
        } else {
            String result = CommonUtils.toJsonResult(0, "", new JSONObject());
            if (activity.imageOrPhoto == 2) {
                WebHomepageActivity.contentWebView.loadUrl("javascript:jhomeJs.photoBack(" +
                        result + ")");
            } else {
                WebHomepageActivity.contentWebView.loadUrl("javascript:jhomeJs.imageBack(" +
                        result + ")");
            }
        }
    }
}
