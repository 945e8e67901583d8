/*
 * Turns a tap on a row of the national address list into a setDefaultAddress call. It reads the
 * id, address, name and phone from the map at that position in activity.nationalList.
 */
package com.rentelix.home.group_buy;

import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {

    final GroupSelAddressActivity activity;

    AddressItemClickListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // position indexes nationalList directly, so the list must match the adapter's rows in
            // the same order.
            String addressId = activity.nationalList.get(position).get("id");
            String addressText = activity.nationalList.get(position).get("address");
            String name = activity.nationalList.get(position).get("name");
            String phone = activity.nationalList.get(position).get("phone");
            activity.setDefaultAddress(addressId, name, phone, addressText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
