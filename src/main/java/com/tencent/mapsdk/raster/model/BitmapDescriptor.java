package com.tencent.mapsdk.raster.model;

import android.graphics.Bitmap;

/**
 * Marker图标
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A descriptor with its own copy of the bitmap, so recycling one leaves the other intact. */
    public BitmapDescriptor copy() {
        return new BitmapDescriptor(bitmap.copy(bitmap.getConfig(), false));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
