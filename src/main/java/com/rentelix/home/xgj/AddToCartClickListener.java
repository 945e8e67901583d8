package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

/**
 * 添加到购物车点击 - 执行飞入动画并更新购物车状态
 */
class AddToCartClickListener implements View.OnClickListener {

    final ErrandsXGJActivity errandsActivity;
    private final int position;
    private final ImageView productIcon;
    private final TextView cartIcon;
    private final TextView countView;

    AddToCartClickListener(ErrandsXGJActivity activity, int pos, ImageView icon, TextView cart, TextView count) {
        super();
        this.errandsActivity = activity;
        this.position = pos;
        this.productIcon = icon;
        this.cartIcon = cart;
        this.countView = count;
    }

    @Override
    public void onClick(View view) {
        if (!MyApp.getInstance().isLoggedIn()) {
            errandsActivity.startActivity(new Intent(errandsActivity.context, LoginActivity.class));
            return;
        }

        // Row at the tapped position; this map is later handed to the animation listener, which
        // writes the new quantity into it.
        HashMap itemData = (HashMap) errandsActivity.adItems.get(position);
        String shopIdValue = (String) itemData.get("sql_shopId");

        int currentCount;
        try {
            // A missing, non-numeric or negative stored quantity becomes 0, so a first tap checks
            // the limit against 1.
            currentCount = Integer.parseInt(((String) itemData.get("sql_goodsNum")).trim());
            if (currentCount < 0) {
                currentCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentCount = 0;
        }

        // The limit check is given the quantity after this tap; if it returns false, nothing is
        // animated or changed.
        boolean canAdd = errandsActivity.checkPurchaseLimit(
                (String) itemData.get("sql_isLimited"),
                (String) itemData.get("sql_limitCounts"),
                (String) itemData.get("sql_storageCounts"),
                currentCount + 1);
        if (!canAdd) {
            return;
        }

        // 获取产品图标和购物车图标在窗口中的位置
        int[] productPos = new int[2];
        productIcon.getLocationInWindow(productPos);
        int[] cartPos = new int[2];
        cartIcon.getLocationInWindow(cartPos);

        // 创建飞入图标
        ImageView flyingIcon = new ImageView(errandsActivity.context);
        flyingIcon.setImageResource(R.drawable.home_car_icon);
        // The icon goes onto an overlay from the activity, and placeView receives it with the
        // cart's window coordinates; the view placeView returns is the one that gets animated.
        errandsActivity.createOverlay().addView(flyingIcon);

        View flyingView = errandsActivity.placeView(flyingIcon, cartPos);

        // 计算动画偏移量
        int deltaX = productPos[0] - cartPos[0];
        int deltaY = productPos[1] - cartPos[1];

        // X轴水平动画
        TranslateAnimation translateX = new TranslateAnimation(0.0f, deltaX, 0.0f, 0.0f);
        translateX.setInterpolator(new LinearInterpolator());
        translateX.setRepeatCount(0);
        translateX.setFillAfter(true);

        // Y轴抛物线动画
        TranslateAnimation translateY = new TranslateAnimation(0.0f, 0.0f,
                -CommonUtils.dpToPx(errandsActivity.context, 30.0f),
                deltaY - CommonUtils.dpToPx(errandsActivity.context, 25.0f));
        // The vertical move starts 30 dp above the origin and ends 25 dp above deltaY; it
        // accelerates while the horizontal move is linear, which curves the path.
        translateY.setInterpolator(new AccelerateInterpolator());
        translateY.setRepeatCount(0);
        translateY.setFillAfter(true);

        // 组合动画
        AnimationSet animSet = new AnimationSet(false);
        // Both moves run together for 500 ms, and the set does not keep its end state.
        animSet.setFillAfter(false);
        animSet.addAnimation(translateX);
        animSet.addAnimation(translateY);
        animSet.setDuration(500L);
        flyingView.startAnimation(animSet);

        // The pre-tap count is passed on, and the listener adds one when the animation ends.
        animSet.setAnimationListener(new AddToCartAnimationListener(this, flyingIcon, itemData, currentCount, countView));
    }
}
