/*
 * Confirms a community chosen in a dialog, closing the dialog first. A logged-in user's choice is
 * saved as a binding through saveBindTash. For a guest the choice is stored in villagePrefs, the
 * address is shown in the title, and home page data is requested for the chosen service and
 * community.
 */
package com.rentelix.home.homepage;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.rentelix.home.base.MyApp;

class VillageSelectClickListener implements View.OnClickListener {

    final HomePageActivity activity;
    private final AlertDialog dialog;
    private final String locVid;
    private final String locAddr;
    private final String locIsOpen;
    private final String locServiceId;

    VillageSelectClickListener(HomePageActivity activity, AlertDialog dialog,
                               String locVid, String locAddr, String locIsOpen, String locServiceId) {
        this.activity = activity;
        this.dialog = dialog;
        this.locVid = locVid;
        this.locAddr = locAddr;
        this.locIsOpen = locIsOpen;
        this.locServiceId = locServiceId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (MyApp.getInstance().isLoggedIn()) {
            activity.saveBindTash(locVid);
        } else {
            // With no login, the selection is kept in local preferences under these keys, with
            // is_join marking that a community was chosen.
            SharedPreferences.Editor villageEditor = activity.villagePrefs.edit();
            villageEditor.putBoolean("is_join", true);
            villageEditor.putString("space_title", locAddr);
            villageEditor.putString("space_vid", locVid);
            villageEditor.putString("is_open", locIsOpen);
            villageEditor.putString("service_id", locServiceId);
            // commit writes synchronously, so these values are stored before the request below
            // starts.
            villageEditor.commit();
            activity.tvTopTitle.setText(locAddr);
            // The temp fields are set before reqHomepageData, which receives serviceIdTemp and
            // joinVidTemp as its arguments.
            activity.joinVidTemp = locVid;
            activity.serviceIdTemp = locServiceId;
            activity.isOpenTemp = locIsOpen;
            activity.reqHomepageData(activity.serviceIdTemp, activity.joinVidTemp);
        }
    }
}
