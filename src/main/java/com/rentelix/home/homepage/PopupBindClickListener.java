/*
 * Handles the popup's bind action: it closes and drops the popup, then opens BindInfoActivity with
 * the popup's village list. The result comes back to the activity under request code 0.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main.BindInfoActivity;

/**
 * 添加社区点击事件
 * 
 */
class PopupBindClickListener implements View.OnClickListener {
    final VillagePopupClickListener outer;

    PopupBindClickListener(VillagePopupClickListener vpc) {
        outer = vpc;
    }

    @Override
    public void onClick(View v) {
        // 绑定
        outer.activity.popupWindow.dismiss();
        // The field is nulled after dismiss so other handlers that check popupWindow for null
        // treat the popup as gone.
        outer.activity.popupWindow = null;
        Intent intent = new Intent(outer.activity.mContext, BindInfoActivity.class);
        // tempData is what the popup shows; it is passed as "villageList" together with a fixed
        // fromPage value.
        intent.putExtra("villageList", outer.activity.tempData);
        intent.putExtra("fromPage", "HomePageActivity");
        outer.activity.startActivityForResult(intent, 0);
    }
}
