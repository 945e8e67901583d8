/*
 * Shows the new order screen's address from the server reply. A code of 1 with non-empty name and
 * phone fills the address card with all five location parts on one line. A code of 1 with either
 * of them empty shows the add-address layout and an error toast. Any other code, or a parse
 * failure, shows the add-address layout with no toast.
 */
package com.rentelix.home.xgj;

import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

import org.json.JSONObject;

class NewAddressResponseListener implements VolleyEventListener {
    final SubOrderXGJNewActivity activity;

    NewAddressResponseListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String business, String flag, int type, int code, String messgae, String response, HashMap extraMap) {
        try {
            String name;
            String tel;
            if (code == 1) {
                // getString throws when a key is absent, so a reply missing any of the seven
                // fields ends in the catch.
                JSONObject ja = new JSONObject(response);
                name = ja.getString("name");
                tel = ja.getString("tel");
                String province = ja.getString("province");
                String city = ja.getString("city");
                String county = ja.getString("county");
                String village = ja.getString("village_name");
                String detail = ja.getString("detail");
                if (CommonUtils.isMeaningfulString(name) && CommonUtils.isMeaningfulString(tel)) {
                    activity.showAddressLayout();
                    activity.addressNameText.setText(name);
                    activity.addressPhoneText.setText(tel);
                    // The parts are joined with no separators; for example, province "P", city
                    // "C", county "D", village "V" and detail "12" give "PCDV12".
                    activity.addressDetailText.setText(province + city + county + village + detail);
                    return;
                }
                activity.showAddAddressLayout();
                Toast.makeText(activity.context, "订单地址有误", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.showAddAddressLayout();
        } catch (Exception e) {
            e.printStackTrace();
            activity.showAddAddressLayout();
        }
    }
}
