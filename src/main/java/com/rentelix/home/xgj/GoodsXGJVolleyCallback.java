/*
 * Handles a page of goods. It always closes the loading dialog. On status 1 it parses
 * timeStamp_msg into the list; on any other status it resets the pull list's load-more state.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class GoodsXGJVolleyCallback implements VolleyEventListener
{
    final GoodsXGJActivity owner;
    
    GoodsXGJVolleyCallback(final GoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void volleyEvent(final String result, final String id, final int result_code, final int status_code, final String reason_msg, final String timeStamp_msg, final HashMap param) {
        LoadingDialog.dismiss(this.owner.context);
        if (status_code == 1) {
            this.owner.parseGoods(timeStamp_msg);
            // Both branches check twoClassPullListView for null, so a missing list only skips the
            // scroll or the reset, never the parse.
            if (this.owner.twoClassPullListView != null) {
                this.owner.twoClassPullListView.smoothScrollBy(1, 1);
            }
        }
        else if (this.owner.twoClassPullListView != null) {
            this.owner.twoClassPullListView.resetLoadMoreState();
        }
    }
}
