/*
 * Confirms joining a space from a dialog. For a logged-in user, the choice is saved through
 * saveBindTash. Otherwise the space id, address, open flag and service id are written to the
 * village preferences, the activity's temp fields and title are updated, and homepage data is
 * requested again.
 */
package com.rentelix.home.homepage;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.rentelix.home.base.MyApp;

/**
 * 确认加入的对话框按钮点击监听器
 */
class JoinSpaceConfirmClickListener implements View.OnClickListener {

    final TeaAndDishActivity activity;
    private final AlertDialog dialog;
    private final String locVid;
    private final String locAddr;
    private final String locIsOpen;
    private final String locServiceId;

    JoinSpaceConfirmClickListener(TeaAndDishActivity a, AlertDialog d,
                                  String vid, String addr, String isOpen, String serviceId) {
        this.activity = a;
        this.dialog = d;
        this.locVid = vid;
        this.locAddr = addr;
        this.locIsOpen = isOpen;
        this.locServiceId = serviceId;
    }


    @Override
    public void onClick(View view) {
        // The dialog closes first, in both branches.
        dialog.dismiss();
        if (MyApp.getInstance().isLoggedIn()) {
            activity.saveBindTash(locVid);
        } else {
            SharedPreferences.Editor editor = activity.villagePrefs.edit();
            editor.putBoolean("is_join", true);
            editor.putString("space_title", locAddr);
            editor.putString("space_vid", locVid);
            editor.putString("is_open", locIsOpen);
            editor.putString("service_id", locServiceId);
            // commit writes synchronously, so the stored choice is on disk before the homepage
            // request starts.
            editor.commit();
            activity.tvTopTitle.setText(locAddr);
            // The request below takes its service id and vid from these temp fields, so they must
            // be set before it is called.
            activity.joinVidTemp = locVid;
            activity.serviceIdTemp = locServiceId;
            activity.isOpenTemp = locIsOpen;
            activity.reqHomepageData(activity.serviceIdTemp, activity.joinVidTemp);
        }
    }
}
