/*
 * Logs a search_index analytics event through MobclickAgent, then opens the goods search screen,
 * so each tap is counted before the screen opens.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.xgj.SearchGoodsXGJActivity;

/**
 * 搜索商品的点击监听器
 */
class SearchGoodsClickListener2 implements View.OnClickListener {

    final TeaAndDishActivity activity;

    SearchGoodsClickListener2(TeaAndDishActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        // 统计事件
        MobclickAgent.onEvent(activity.mContext, "search_index");
        // 打开搜索页
        Intent intent = new Intent(activity.mContext, SearchGoodsXGJActivity.class);
        activity.startActivity(intent);
    }
}
