/*
 * Tab click handler for the used coupon status. It shows the centre header drawable and colours
 * only the used label #00cdb2. It then resets status, page and rows, scrolls to the top and calls
 * loadCoupons with 0.
 */
package com.rentelix.home.mypage;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.home.R;

class CouponUsedTabListener implements View.OnClickListener {
    private final TextView passedText;
    private final TextView freshText;
    private final TextView usedText;
    private final LinearLayout layout;
    final CouponActivity activity;

    CouponUsedTabListener(CouponActivity activity,
            LinearLayout layout, TextView freshText, TextView usedText,
            TextView passedText) {
        this.activity = activity;
        this.layout = layout;
        this.freshText = freshText;
        this.usedText = usedText;
        this.passedText = passedText;
    }

    //	已使用
    public void onClick(View arg0) {
        layout.setBackgroundResource(R.drawable.coupon_top_center_back);
        freshText.setTextColor(Color.parseColor("#ffffff"));
        usedText.setTextColor(Color.parseColor("#00cdb2"));
        passedText.setTextColor(Color.parseColor("#ffffff"));
        // Same reset sequence as the other two tab handlers; only the status string, the drawable
        // and the highlighted label differ.
        activity.status = "used";
        activity.page = 1;
        activity.coupons.clear();
        activity.listView.setSelection(0);
        activity.loadCoupons(activity.status, 0);
    }
}
