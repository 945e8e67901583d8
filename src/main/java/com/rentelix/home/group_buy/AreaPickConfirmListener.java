/*
 * Confirms the city picker choice. It stores the province, city and county codes as keyed tags on
 * allAddressText, shows the picked place name there, then closes the dialog.
 */
package com.rentelix.home.group_buy;

import android.view.View;

import com.rentelix.home.R;

class AreaPickConfirmListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AreaPickConfirmListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Three keyed tags keep the three codes on the view beside its displayed text.
            activity.allAddressText.setTag(R.id.tag_one, activity.cityPicker.getProvinceCode());
            activity.allAddressText.setTag(R.id.tag_two, activity.cityPicker.getCityCode());
            activity.allAddressText.setTag(R.id.tag_three, activity.cityPicker.getCountyCode());
            activity.allAddressText.setText(activity.cityPicker.getCity_string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when reading the picker failed, so the dialog still closes.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }

}
