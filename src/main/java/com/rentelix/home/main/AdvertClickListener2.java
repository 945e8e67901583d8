/*
 * Turns a tap on the advert into navigation. It reads the stored mod and para preferences, picks a
 * target screen from mod, pulls an id out of para and starts that screen. For a recognised mod it
 * sets the activity's skipped flag and finishes the activity after starting the target. An unknown
 * mod resets skipped to false and returns, leaving the activity open.
 */
package com.rentelix.home.main;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.forum.ForumDetailActivity;
import com.rentelix.home.homepage.WebHomepageActivity;
import com.rentelix.home.xgj.GoodsDetailActivity;
import com.rentelix.home.xgj.GoodsSimpleXGJActivity;
import com.rentelix.home.xgj.OrderDetailXGJActivity;
import com.rentelix.home.xgj.ShopXGJActivity;

class AdvertClickListener2 implements View.OnClickListener {
    final AdvertActivity activity;

    AdvertClickListener2(AdvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mod = activity.prefs.getString("mod", null);
        String para = activity.prefs.getString("para", null);
        // Nothing happens unless both mod and para are stored. After that the activity finishes
        // for a known mod; an unknown mod leaves the timer to continue as usual.
        if (mod != null && para != null) {
            // skipped is set before the branch, so every known target runs with it true; only the
            // final else branch sets it back.
            activity.skipped = true;
            if (mod.equals("webview")) {// 网页
                Intent intent = new Intent(activity, WebHomepageActivity.class);
                intent.putExtra("advert", true);
                intent.putExtra("url", para);
                activity.startActivity(intent);
            } else if (mod.equals("forum_thread")) {// 帖子
                Intent intent = new Intent(activity, ForumDetailActivity.class);
                // para is expected in key=value form: for "id=42" the part after the first '=' is
                // "42".
                intent.putExtra("id", para.split("=")[1]);
                activity.startActivity(intent);
            } else if (mod.equals("steward_cate")) {// 管家分类
                Intent intent = new Intent(activity, ShopXGJActivity.class);
                intent.putExtra("tid", para.split("=")[1]);
                activity.startActivity(intent);
            } else if (mod.equals("steward_shop")) {// 管家商户
                Intent intent = new Intent(activity, GoodsSimpleXGJActivity.class);
                // Example: para "tid=5&shop_id=9" gives tid "5", the text after the first '=' up
                // to '&'. Splitting on "shop_id" and then on '=' gives shopId "9".
                String tid = para.split("=")[1].split("&")[0];
                String shopId = para.split("shop_id")[1].split("=")[1];
                intent.putExtra("tid", tid);
                intent.putExtra("shopId", shopId);
                activity.startActivity(intent);
            } else if (mod.equals("steward_good")) {// 管家商品
                Intent intent = new Intent(activity, GoodsDetailActivity.class);
                intent.putExtra("id", para.split("=")[1]);
                activity.startActivity(intent);
            } else if (mod.equals("orderdetail")) {// 管家订单
                Intent intent = new Intent(activity, OrderDetailXGJActivity.class);
                // Takes the text between the first '=' and the next '&', so "oid=7&x=1" yields
                // "7".
                intent.putExtra("oid", para.split("=")[1].split("&")[0]);
                activity.startActivity(intent);
            } else {
                activity.skipped = false;
                return;
            }
            // Reached only by the six known mods, because the unknown branch returns before this
            // line.
            activity.finish();
        }
    }
}
