/*
 * Finishes an add-to-cart animation. When the animator ends, it hides the moving image, raises the
 * stored goods count by one in the goods map and passes the map and the new count to the
 * activity's addGoodsToCart. Start, repeat and cancel do nothing here.
 */
package com.rentelix.home.homepage;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

class AddToCartAnimatorListener implements Animator.AnimatorListener {

    final TeaAndDishActivity activity;
    private final ImageView buyImg;
    private final HashMap goodsMapTemp;
    private final int goodsNumSql;

    AddToCartAnimatorListener(TeaAndDishActivity a, ImageView img, HashMap map, int goodsNum) {
        this.activity = a;
        this.buyImg = img;
        this.goodsMapTemp = map;
        this.goodsNumSql = goodsNum;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        buyImg.setVisibility(View.GONE);
        // The count is stored as a string, so a stored count of 3 puts "4" under "sql_goodsNum"
        // and passes "4" on as well.
        goodsMapTemp.put("sql_goodsNum", "" + (goodsNumSql + 1));
        activity.addGoodsToCart(goodsMapTemp, "" + (goodsNumSql + 1));
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
