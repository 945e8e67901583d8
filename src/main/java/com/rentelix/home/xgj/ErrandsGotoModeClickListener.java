/*
 * Opens the destination set for an item in the activity's ad list. The row at the stored position
 * supplies mode and para, and GotoModeRouter is called only when mode passes isMeaningfulString.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.homepage.GotoModeRouter;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

/**
 * 跑腿模块模式跳转点击
 */
class ErrandsGotoModeClickListener implements View.OnClickListener {

    final ErrandsXGJActivity errandsActivity;
    private final int position;

    ErrandsGotoModeClickListener(ErrandsXGJActivity activity, int pos) {
        super();
        this.errandsActivity = activity;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        // Any exception here, such as a position outside the list or a value that is not a String,
        // is printed and the tap is ignored.
        try {
            HashMap itemData = (HashMap) errandsActivity.adItems.get(position);
            String modeValue = (String) itemData.get("mode");
            String modePara = (String) itemData.get("para");
            if (CommonUtils.isMeaningfulString(modeValue)) {
                GotoModeRouter.gotoMode(errandsActivity.context, modeValue, modePara, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
