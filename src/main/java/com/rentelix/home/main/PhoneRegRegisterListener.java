/*
 * Links two network steps of registration. The phone, code and password captured at construction
 * are held until this request replies. Only a status of 1 calls activity.register with them; any
 * other status ends the flow with no message.
 */
package com.rentelix.home.main;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class PhoneRegRegisterListener implements VolleyEventListener {
    final PhoneRegActivity activity;
    private final String phone;
    private final String code;
    private final String password;

    PhoneRegRegisterListener(PhoneRegActivity activity, String phone, String code, String password) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    public void volleyEvent(String tag, String url, int requestCode, int status, String info, String data, HashMap map) {
        if (status == 1) {
            activity.register(phone, code, password);
        }
    }
}
