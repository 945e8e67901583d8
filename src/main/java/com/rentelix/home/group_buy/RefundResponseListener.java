/*
 * Handles the refund request's response: it always closes the loading dialog and shows a short
 * toast only when j equals 1; any other j shows nothing.
 */
package com.rentelix.home.group_buy;

import android.widget.Toast;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class RefundResponseListener implements VolleyEventListener {
    final GroupBuyActivity activity;

    RefundResponseListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String s, String s1, int i, int j, String s2, String s3, HashMap hashmap)
    {
        LoadingDialog.dismiss(this.activity.activity);
        if(j == 1)
            Toast.makeText(this.activity.activity, "\u53d6\u6d88\u56e2\u8d2d\u8ba2\u5355\u6210\u529f", Toast.LENGTH_SHORT).show();
    }
}
