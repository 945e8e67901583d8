/*
 * Volley response callback for the address screen: on result 1 it hands the raw response text to
 * the activity's parseRegion, and any other result is ignored.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class AddAddressListener implements VolleyEventListener {
  private final AddAddressXGJActivity activity;

  AddAddressListener(AddAddressXGJActivity activity) {
    this.activity = activity;
  }

  @Override
  public void volleyEvent(String tag, String describe, int resource, int result, String failure, String response,
      HashMap params) {
    if (result == 1) {
      activity.parseRegion(response);
    }
  }
}
