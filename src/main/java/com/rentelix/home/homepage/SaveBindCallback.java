/*
 * Reply handler for saving a home binding: it keeps the list position chosen when the request was
 * made and, on status 1, hands that position to parseSaveBind.
 */
package com.rentelix.home.homepage;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class SaveBindCallback implements VolleyEventListener {
    final TeaAndDishActivity activity;
    /**
     * Fixed at construction, so the reply uses the position from request time even if the list has
     * changed since.
     */
    private final int position;

    SaveBindCallback(TeaAndDishActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void volleyEvent(String requestTag, String purpose, int responseStatus, int status, String info, String data, HashMap parames) {
        if (status == 1) {
            activity.parseSaveBind(position);
        }
    }
}
