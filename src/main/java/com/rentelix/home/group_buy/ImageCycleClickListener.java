/*
 * Click listener for the goods image carousel; onImageClick has an empty body, so taps on carousel
 * images do nothing.
 */
package com.rentelix.home.group_buy;

import android.view.View;

import com.rentelix.home.defineview.ImageCycleView;

class ImageCycleClickListener implements ImageCycleView.OnImageClickListener {

    final GroupSelGoodsActivity activity;

    ImageCycleClickListener(GroupSelGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(int position, View imageView, int state) {
        //点击轮播图方法

    }

}
