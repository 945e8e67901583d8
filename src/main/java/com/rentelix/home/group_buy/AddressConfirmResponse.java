/*
 * Waits for the server to confirm an address choice, then returns the name, phone, address text
 * and id to the calling screen with RESULT_OK and finishes it. Unlike AddressBindResponse, it does
 * not read the reply body and uses values captured at construction.
 */
package com.rentelix.home.group_buy;

import android.content.Intent;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class AddressConfirmResponse implements VolleyEventListener {

    final GroupSelAddressActivity activity;

    /**
     * Captured when the request is made, because the reply data is never read.
     */
    private final String name;
    private final String tel;
    private final String address;
    private final String addressId;

    AddressConfirmResponse(GroupSelAddressActivity activity, String name, String tel, String address, String addressId) {
        this.activity = activity;
        this.name = name;
        this.tel = tel;
        this.address = address;
        this.addressId = addressId;
    }

    @Override
    public void volleyEvent(String url, String tag, int status, int state, String error, String data, HashMap timeout) {
        LoadingDialog.dismiss(activity.context);
        // On any other state the dialog is closed but the screen stays open with no result.
        if (state == 1) {
            Intent toIntent = new Intent();
            toIntent.putExtra("name", name);
            toIntent.putExtra("tel", tel);
            toIntent.putExtra("address", address);
            toIntent.putExtra("id", addressId);
            activity.setResult(activity.RESULT_OK, toIntent);
            activity.finish();
        }
    }

}
