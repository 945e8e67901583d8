/*
 * Removes a forum row from the list screen once a request returns status 1. page is the row index
 * fixed when this callback was built.
 */
package com.rentelix.home.forum;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 删除帖子的回调
 */
class PageLoadCallback implements VolleyEventListener {

    final ForumMainActivity activity;
    private final int page;

    PageLoadCallback(ForumMainActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void volleyEvent(String url, String tag, int action, int status, String message,
                            String response, HashMap attachment) {

        if (status == 1) {
            // Any other status leaves the list as it was.
            activity.removeForumItem(page);
        }
    }
}
