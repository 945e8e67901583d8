/*
 * Fills the old order screen's address card from the server's address reply. Afterward exactly one
 * of two layouts is visible: the filled address card when the code is 1 and both name and phone
 * are non-empty, or otherwise the add-address prompt. Every exit path, including a parse error,
 * sets both visibilities.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

import org.json.JSONObject;

class AddressLoadResponseListener implements VolleyEventListener {
    final SubOrderXGJActivity activity;

    AddressLoadResponseListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String business, String flag, int type, int code, String messgae, String response, HashMap extraMap) {
        try {
            if (code == 1) {
                // getString throws JSONException when a key is missing, and that lands in the
                // catch, which shows the add-address prompt.
                JSONObject ja = new JSONObject(response);
                ja.getString("id");
                String name = ja.getString("name");
                String tel = ja.getString("tel");
                String province = ja.getString("province");
                String city = ja.getString("city");
                String county = ja.getString("county");
                String village = ja.getString("village_name");
                String detail = ja.getString("detail");
                if (CommonUtils.isMeaningfulString(name) && CommonUtils.isMeaningfulString(tel)) {
                    activity.addAddressLayout.setVisibility(View.GONE);
                    activity.addressLayout.setVisibility(View.VISIBLE);
                    activity.addressNameText.setText(name);
                    activity.addressPhoneText.setText(tel);
                    // Province, city and county are joined with no separator for the summary line,
                    // and village and detail the same way for the detail line; for example,
                    // village "A" and detail "B-3" give "AB-3".
                    activity.addressSimpleText.setText(province + city + county);
                    activity.addressDetailText.setText(village + detail);
                    return;
                }
                activity.addAddressLayout.setVisibility(View.VISIBLE);
                activity.addressLayout.setVisibility(View.GONE);
                return;
            }
            // Any code other than 1 gets the same handling as an address with an empty name or
            // phone.
            activity.addAddressLayout.setVisibility(View.VISIBLE);
            activity.addressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            activity.addAddressLayout.setVisibility(View.VISIBLE);
            activity.addressLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
