/*
 * Each call draws the default icon into a new 40x40 ARGB_8888 bitmap, so no two markers share or
 * can recycle each other's icon bitmap.
 */
package com.tencent.mapsdk.raster.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Marker图标工厂。默认图标在代码中绘制：白边红色圆点。
 */
public final class BitmapDescriptorFactory {

    private static final int DEFAULT_SIZE = 40;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_SIZE, DEFAULT_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float r = DEFAULT_SIZE / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.RED);
        // The red disc has radius 16 against the white one's 20, leaving a 4-pixel white ring.
        canvas.drawCircle(r, r, r - 4, paint);
        return new BitmapDescriptor(bitmap);
    }
}
