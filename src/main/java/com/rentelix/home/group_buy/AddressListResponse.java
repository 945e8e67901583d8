/*
 * Receives the address list reply, clears the loading dialog and hands the raw data and the state
 * flag to parseAddressList.
 */
package com.rentelix.home.group_buy;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class AddressListResponse implements VolleyEventListener {

    final GroupSelAddressActivity activity;

    AddressListResponse(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String tag, int status, int state, String error, String data, HashMap timeout) {
        LoadingDialog.dismiss(activity.context);
        // Called whatever the state, unlike the other address replies, which check state == 1
        // first.
        activity.parseAddressList(data, state);
    }

}
