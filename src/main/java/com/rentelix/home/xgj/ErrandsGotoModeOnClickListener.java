/*
 * Does the same routing as ErrandsGotoModeClickListener. It reads mode and para from the ad row at
 * the stored position and passes them to GotoModeRouter with an empty last argument, but only when
 * mode passes isMeaningfulString.
 */
package com.rentelix.home.xgj;

import android.view.View;

import com.rentelix.home.homepage.GotoModeRouter;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

/**
 * 跑腿模块模式跳转点击 - 与 ErrandsGotoModeClickListener 相同逻辑
 */
class ErrandsGotoModeOnClickListener implements View.OnClickListener {

    final ErrandsXGJActivity errandsActivity;
    private final int position;

    ErrandsGotoModeOnClickListener(ErrandsXGJActivity activity, int pos) {
        super();
        this.errandsActivity = activity;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        // A failed lookup or cast is printed and swallowed, so the tap has no effect.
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
