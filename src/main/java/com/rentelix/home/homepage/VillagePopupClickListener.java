/*
 * Opens the community picker under the top title bar. A user who is not logged in is sent to
 * BindInfoActivity instead, started for a result with request code 0 and tagged with the calling
 * page. A logged-in user gets a popup as wide as the title bar, listing activity.tempData through
 * a new SpaceAdapter with a header row and a footer whose change-village text starts binding. Item
 * clicks, dismissal and touches are handled by companion listeners that reach the activity through
 * this object's field.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.adapter.SpaceAdapter;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.BindInfoActivity;

// 显示popupWindow
class VillagePopupClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    VillagePopupClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MyApp.getInstance().isLoggedIn()) {
            Intent i = new Intent(activity.mContext, BindInfoActivity.class);
            i.putExtra("fromPage", "HomePageActivity");
            activity.startActivityForResult(i, 0);
        } else {
            View view = activity.getLayoutInflater().inflate(R.layout.pop_homepage, null, false);
            // The final true makes the popup focusable, so it takes key and touch input while
            // open.
            activity.popupWindow = new PopupWindow(view, activity.llTopCenter.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);// 获取当前窗对象
            activity.popupWindow.showAsDropDown(activity.llTopCenter, 0, 0);// 显示窗口
            view.setOnTouchListener(new PopupTouchListener(this));
            ListView lvSpace = (ListView) view.findViewById(R.id.lv_space);
            // Header and footer are added before setAdapter, which older Android versions require
            // for ListView.
            lvSpace.addHeaderView(activity.getLayoutInflater().inflate(R.layout.pop_header_view, null, false));
            View footerView = activity.getLayoutInflater().inflate(R.layout.pop_footer_view, null, false);
            TextView tvChangeVillage = (TextView) footerView.findViewById(R.id.tv_change_village);
            tvChangeVillage.setOnClickListener(new PopupBindClickListener(this));
            lvSpace.addFooterView(footerView);
            // The adapter is kept on the activity so DeleteVillageResponseListener can refresh it
            // after removing an entry.
            activity.popAdapter = new SpaceAdapter(activity.mContext, activity.tempData, activity);
            lvSpace.setAdapter(activity.popAdapter);
            lvSpace.setOnItemClickListener(new PopupItemClickListener(this));

            activity.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
    }
}
