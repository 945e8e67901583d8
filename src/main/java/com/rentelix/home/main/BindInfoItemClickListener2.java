/*
 * Handles a tap on a village row in the bind screen and sends the chosen entry one of three ways.
 * It can go back to an address form as an activity result, go to a server bind call for a
 * logged-in user, or go into shared preferences for a guest before the next screen opens. Each row
 * is a HashMap read from the activity's addressList, and the activity's fromPage string picks the
 * route.
 */
package com.rentelix.home.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

/**
 * 小区选择列表点击逻辑
 */
class BindInfoItemClickListener2 implements AdapterView.OnItemClickListener {

    final BindInfoActivity activity;

    BindInfoItemClickListener2(BindInfoActivity activityL) {
        this.activity = activityL;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing while addressList is empty. The list position is shifted down by one
        // before indexing, so tapped position 1 reads addressList entry 0.
        if (this.activity.addressList.size() > 0) {
            position = position - 1;
            if (CommonUtils.isMeaningfulString(this.activity.fromPage) && this.activity.fromPage.equals("SettingActivity")) {
                Intent intent = new Intent();
                intent.setAction("finish_main");
                this.activity.sendBroadcast(intent);
            }

            this.activity.hideKeyboard();
            // For the address form caller, the row's id, title, areaId, serviceId and address go
            // back as extras, with title sent under the key name, and no bind request is made.
            if ("AddAddressXGJActivity".equals(this.activity.fromPage)) {
                Intent intent = new Intent();
                String itemId = (String) ((HashMap) this.activity.addressList.get(position)).get("id");
                String name = (String) ((HashMap) this.activity.addressList.get(position)).get("title");
                String areaId = (String) ((HashMap) this.activity.addressList.get(position)).get("areaId");
                String serviceId = (String) ((HashMap) this.activity.addressList.get(position)).get("serviceId");
                String address = (String) ((HashMap) this.activity.addressList.get(position)).get("address");
                intent.putExtra("id", itemId);
                intent.putExtra("name", name);
                intent.putExtra("areaId", areaId);
                intent.putExtra("serviceId", serviceId);
                intent.putExtra("address", address);
                this.activity.setResult(Activity.RESULT_OK,intent);

                this.activity.finish();
            } else if (MyApp.getInstance().isLoggedIn()) {
                this.activity.bindVillage((String) ((HashMap) this.activity.addressList.get(position)).get("id"));
            } else {
                // Guests keep the choice locally: is_join is set to true and the row's title, id,
                // isOpen and serviceId are stored, and commit writes them synchronously before any
                // next screen is started.
                SharedPreferences.Editor ed = activity.prefs.edit();
                ed.putBoolean("is_join", true);
                ed.putString("space_title", (String) ((HashMap) activity.addressList.get(position)).get("title"));
                ed.putString("space_vid", (String) ((HashMap) activity.addressList.get(position)).get("id"));
                ed.putString("is_open", (String) ((HashMap) this.activity.addressList.get(position)).get("isOpen"));
                ed.putString("service_id", (String) ((HashMap) this.activity.addressList.get(position)).get("serviceId"));
                ed.commit();
                // A null or other fromPage opens the home pager screen. When the screen was opened
                // from HomePageActivity, it only returns RESULT_OK with an empty intent to that
                // caller.
                if (this.activity.fromPage == null || !this.activity.fromPage.equals("HomePageActivity")) {
                    Intent intent = new Intent(this.activity.context, HomePagerFragmentAcitivty.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                this.activity.finish();
            }
        }
    }
}
