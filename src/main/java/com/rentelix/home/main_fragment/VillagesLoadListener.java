/*
 * Handles the villages response for the address chooser. It dismisses the loading dialog on every
 * outcome, and on showError 1 rebuilds the list from the response with joinVidTemp as the selected
 * village.
 */
package com.rentelix.home.main_fragment;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 小区加载回调
 */
class VillagesLoadListener implements VolleyEventListener {

    final ChoiceAddressActivity activity;

    VillagesLoadListener(ChoiceAddressActivity activityiL) {
        this.activity = activityiL;
    }

    @Override
    public void volleyEvent(String requestUrl, String requestTag, int requestType, int showError, String headers, String response,
                            HashMap param) {
        LoadingDialog.dismiss(this.activity.context);
        if (showError == 1) {
            // Clearing first is needed because loadAddresses only appends rows.
            this.activity.villageList.clear();
            this.activity.loadAddresses(this.activity.joinVidTemp, response);
        }
    }
}
