/*
 * Handles the reply to unbinding a community. On success it shows a toast, removes the entry at
 * the stored position from the given list and resets the slide list view's swipe state.
 */
package com.rentelix.home.xgj;

import android.widget.Toast;

import com.rentelix.home.util.VolleyEventListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 删除绑定小区网络回调
 */
class CommunityUnbindListener implements VolleyEventListener {

    final ErrandsXGJActivity errandsActivity;
    private final int position;
    /**
     * List the entry is removed from; removal is by index, so the position must still point at the
     * same entry when the reply arrives.
     */
    private final ArrayList boundCommunities;

    CommunityUnbindListener(ErrandsXGJActivity activity, ArrayList communities, int pos) {
        super();
        this.errandsActivity = activity;
        this.boundCommunities = communities;
        this.position = pos;
    }

    @Override
    public void volleyEvent(String url_mapping, String url_http, int method, int suc_no,
                            String message, String element, HashMap map) {
        if (suc_no == 1) {
            Toast.makeText(errandsActivity.context, "删除绑定小区成功", Toast.LENGTH_SHORT).show();
            boundCommunities.remove(position);
            errandsActivity.spaceListView.resetSlideState();
        }
        // The adapter is notified on failure too, which redraws the unchanged list.
        errandsActivity.spaceAdapter.notifyDataSetChanged();
    }
}
