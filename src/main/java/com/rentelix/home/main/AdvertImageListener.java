/*
 * Implements all four image loader callbacks with empty bodies, so the start, completion, failure
 * and cancellation of a load trigger no action here. The stored activity is not read by any of
 * them.
 */
package com.rentelix.home.main;

import android.graphics.Bitmap;
import android.view.View;

class AdvertImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final AdvertActivity activity;

    AdvertImageListener(AdvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
