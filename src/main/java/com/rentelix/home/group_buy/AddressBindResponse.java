/*
 * Handles the server reply after an address is bound. On success it reads the returned address
 * JSON and packs the name, phone, a joined address line and the id into a result Intent. It then
 * closes the address selection screen with RESULT_OK. The loading dialog is dismissed first,
 * whatever the outcome.
 */
package com.rentelix.home.group_buy;

import android.content.Intent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

class AddressBindResponse implements VolleyEventListener {

    final GroupSelAddressActivity activity;

    AddressBindResponse(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String tag, int status, int state, String error, String data, HashMap timeout) {
        // Dismissed before the state check, so the spinner also clears on failure.
        LoadingDialog.dismiss(activity.context);

        // Any state other than 1 leaves the screen open with no result set.
        if (state == 1) {
            try {
                JSONObject obj = new JSONObject(data);
                String name = CommonUtils.getStringOrEmpty(obj, "name");
                String phone = CommonUtils.getStringOrEmpty(obj, "tel");
                String provinceName = CommonUtils.getStringOrEmpty(obj, "province");
                String cityName = CommonUtils.getStringOrEmpty(obj, "city");
                String countyName = CommonUtils.getStringOrEmpty(obj, "county");
                String villageName = CommonUtils.getStringOrEmpty(obj, "village_name");
                String detailAddress = CommonUtils.getStringOrEmpty(obj, "detail");
                String addressId = CommonUtils.getStringOrEmpty(obj, "id");


                Intent toIntent = new Intent();
                toIntent.putExtra("name", name);
                toIntent.putExtra("tel", phone);
                // The five parts are joined with no separator, e.g. province A, city B, county C,
                // village D and detail E give "ABCDE".
                toIntent.putExtra("address", provinceName + cityName + countyName + villageName + detailAddress);
                toIntent.putExtra("id", addressId);
                // The extras use the same keys as AddressConfirmResponse, so the caller gets the
                // same shape from both paths.
                activity.setResult(activity.RESULT_OK, toIntent);

                activity.finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
