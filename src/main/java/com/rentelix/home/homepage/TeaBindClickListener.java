/*
 * Opens BindInfoActivity from the tea and dish screen, closing any open popup first. It passes
 * AppConstants.faceList as the village list and waits for the result under request code 0.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.AppConstants;
import com.rentelix.home.main.BindInfoActivity;

class TeaBindClickListener implements View.OnClickListener {

    final TeaAndDishActivity activity;

    TeaBindClickListener(TeaAndDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 绑定
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        // The field is cleared even when no popup was open, so later null checks stay consistent.
        activity.popupWindow = null;
        Intent intent = new Intent(activity.mContext, BindInfoActivity.class);
        // The list comes from the shared AppConstants.faceList, so the bind screen sees the same
        // list that other code fills there.
        intent.putExtra("villageList", AppConstants.faceList);
        intent.putExtra("fromPage", "HomePageActivity");
        activity.startActivityForResult(intent, 0);
    }
}
