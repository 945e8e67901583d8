/*
 * Chrome client that shows the loaded page's title in the activity's title view. It does so only
 * when the activity's own title is not meaningful according to CommonUtils.isMeaningfulString.
 */
package com.rentelix.home.homepage;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rentelix.home.util.CommonUtils;

class HomeWebChromeClient extends WebChromeClient {

    final WebHomepageActivity activity;

    HomeWebChromeClient(WebHomepageActivity a) {
        this.activity = a;
    }

    // 更新标题
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!CommonUtils.isMeaningfulString(activity.title)) {
            // 如果用户没有设置标题参数，则显示网页标题
            activity.tvTitle.setText(title);
        }
    }
}
