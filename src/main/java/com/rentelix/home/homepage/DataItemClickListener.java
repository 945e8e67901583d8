/*
 * Turns a tap on a home list row into navigation: it reads the row's mode and para from the
 * activity's mData and hands them to GotoModeRouter.
 */
package com.rentelix.home.homepage;

import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

class DataItemClickListener implements AdapterView.OnItemClickListener {
    final TeaAndDishActivity activity;

    DataItemClickListener(TeaAndDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Two list positions come before the data, so position 2 maps to mData index 0; a tap
            // on an earlier position gives a negative index, which the catch below absorbs.
            HashMap<String, String> map = activity.mData.get(position - 2);
            String mode = map.get("mode");
            String para = map.get("para");
            // Rows without a meaningful mode do nothing, which also keeps a null mode away from
            // gotoMode's mode.equals calls.
            if (CommonUtils.isMeaningfulString(mode)) {
                GotoModeRouter.gotoMode(activity.mContext, mode, para, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
