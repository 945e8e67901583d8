/*
 * Handles a tap on a property search result in BindInfoActivity, reading the row at the tapped
 * position from the activity's searchResults list of maps. When the activity was opened from the
 * address form, it returns the chosen property's fields as the activity result. Otherwise a
 * logged-in user's choice is bound on the server. A guest's choice is stored in preferences, after
 * which the activity either returns to the home-page caller or opens the main pager screen.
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

/**
 * 选择物业以后的事件监听器
 */
class BindInfoItemClickListener implements AdapterView.OnItemClickListener {
    final BindInfoActivity activity;

    BindInfoItemClickListener(BindInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When coming from the settings screen, a "finish_main" broadcast is sent first, before
        // any of the branches below run.
        if (CommonUtils.isMeaningfulString(activity.fromPage)) {
            if (activity.fromPage.equals("SettingActivity")) {
                Intent iQuitMain = new Intent();
                iQuitMain.setAction("finish_main");
                activity.sendBroadcast(iQuitMain);
            }
        }
        activity.hideKeyboard();
        if (activity.fromPage != null && activity.fromPage.equals("AddAddressXGJActivity")) {
            Intent intentAddress = new Intent();
            // Values are copied from the row map into extras: "title" goes out as "name", and the
            // other keys keep their names.
            intentAddress.putExtra("id", activity.searchResults.get(position).get("id"));
            intentAddress.putExtra("name", activity.searchResults.get(position).get("title"));
            intentAddress.putExtra("areaId", activity.searchResults.get(position).get("areaId"));
            intentAddress.putExtra("serviceId", activity.searchResults.get(position).get("serviceId"));
            intentAddress.putExtra("address", activity.searchResults.get(position).get("address"));
            activity.setResult(Activity.RESULT_OK, intentAddress);
            activity.finish();
        } else {
            if (MyApp.getInstance().isLoggedIn()) {// 已登陆，提交绑定
                // The activity is not finished on this path; the flow continues inside
                // bindVillage.
                activity.bindVillage(activity.searchResults.get(position).get("id"));
            } else {
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putBoolean("is_join", true);
                editor.putString("space_title", activity.searchResults.get(position).get("title"));
                editor.putString("space_vid", activity.searchResults.get(position).get("id"));
                editor.putString("is_open", activity.searchResults.get(position).get("isOpen"));
                editor.putString("service_id", activity.searchResults.get(position).get("serviceId"));
                // commit writes synchronously, so the five values are stored before the activity
                // moves on.
                editor.commit();
                if (activity.fromPage != null && activity.fromPage.equals("HomePageActivity")) {
                    Intent intent = new Intent();
                    // This intent carries no extras. The chosen property is available only through
                    // the preferences written above.
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    // 进主页面
                    Intent intent = new Intent(activity.context,
                            HomePagerFragmentAcitivty.class);
                    activity.startActivity(intent);
                }
                activity.finish();
            }
        }
    }
}
