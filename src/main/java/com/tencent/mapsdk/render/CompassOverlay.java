/*
 * Draws one compass bitmap at a fixed spot in its own view. getBitmap picks the pressed icon in
 * satellite mode when there is one, else the normal icon, else icon. setSize measures whichever
 * bitmap is chosen at that moment, so it must run after the bitmaps are set and again when a mode
 * switch changes the icon's size.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * 指南针。这个地图不旋转，没有图标时什么也不画；截图时按 screenX/screenY 画进截图。
 */
final class CompassOverlay extends View {

    private boolean satelliteMode;
    int overlayIndex;
    int anchorX;
    int screenX;
    int screenY;
    Bitmap icon;
    Bitmap normalBitmap;
    Bitmap pressedBitmap;
    Matrix drawMatrix = new Matrix();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CompassOverlay(Context context, MapSurfaceView mapSurfaceView) {
        super(context);
    }

    final void setSatelliteMode(boolean satellite) {
        this.satelliteMode = satellite;
        // Redraws because the flag changes which bitmap getBitmap returns.
        invalidate();
    }

    /** Places the icon in the middle of a width x height box whose left edge is at left. */
    final void setSize(int left, int width, int height) {
        Bitmap bitmap = getBitmap();
        int iconWidth = bitmap == null ? 0 : bitmap.getWidth();
        int iconHeight = bitmap == null ? 0 : bitmap.getHeight();
        // With left 10, width 60 and a 40-pixel icon, screenX = 10 + (60 - 40) / 2 = 20; an odd
        // leftover pixel is dropped by the integer division.
        screenX = left + (width - iconWidth) / 2;
        screenY = (height - iconHeight) / 2;
    }

    /** The pressed-style icon stands out on satellite images. */
    final Bitmap getBitmap() {
        if (satelliteMode && pressedBitmap != null) {
            return pressedBitmap;
        }
        return normalBitmap != null ? normalBitmap : icon;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        // A recycled bitmap is skipped, since drawing it would throw.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, screenX, screenY, paint);
        }
    }
}
