/*
 * Handles a settings-screen network reply by calling owner.logoutAndRedirect when successCode is
 * 1.
 */
package com.rentelix.home.mypage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class SettingsVolleyListener implements VolleyEventListener {
    final SettingActivity owner;

    SettingsVolleyListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void volleyEvent(String msgId, String serviceName, int responseCode,
                            int successCode, String msg, String response, HashMap data) {
        // Any other successCode is ignored with no feedback.
        if (successCode == 1) {
            owner.logoutAndRedirect();
        }
    }
}
