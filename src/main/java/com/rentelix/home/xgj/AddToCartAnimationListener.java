/*
 * Finishes the add-to-cart fly animation. When the animation set ends, it hides the temporary icon
 * and stores the incremented quantity in the item's row map. It then asks the errands activity to
 * refresh the cart count and the quantity view.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 添加到购物车动画完成监听 - 隐藏飞入图标、更新商品数量和UI
 */
class AddToCartAnimationListener implements Animation.AnimationListener {

    final AddToCartClickListener clickListener;
    private final ImageView flyingIcon;
    /**
     * The same map object the activity holds in its item list, so the quantity written here is
     * visible through that list.
     */
    private final HashMap itemData;
    /**
     * Quantity before the tap; the end handler stores newCount + 1, so a count of 2 becomes "3".
     */
    private final int newCount;
    private final TextView countView;

    AddToCartAnimationListener(AddToCartClickListener clickListener, ImageView icon, HashMap itemData, int newCount, TextView countView) {
        super();
        this.clickListener = clickListener;
        this.flyingIcon = icon;
        this.itemData = itemData;
        this.newCount = newCount;
        this.countView = countView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        flyingIcon.setVisibility(View.GONE);
        itemData.put("sql_goodsNum", new StringBuilder(String.valueOf(newCount + 1)).toString());
        clickListener.errandsActivity.updateCartCount(itemData, new StringBuilder(String.valueOf(newCount + 1)).toString(), countView);
    }
}
