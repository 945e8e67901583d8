/*
 * Paints each frame of the map, bottom to top: the overlay manager's background, previous and
 * current tile layers, then registered overlays, a notice when the license check failed, and
 * finally the parent's foreground layer. drawFrame returns true when drawing the current layer
 * returned true, and in that case it has also cleared the previous layer. refresh posts an
 * invalidate so the surface view redraws.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.concurrent.CopyOnWriteArrayList;

final class WatermarkRenderer {

    boolean overlaysVisible;

    /** Set by MapEngine.enableDrawing. */
    boolean drawEnabled;

    private MapEngine mapContext;

    protected WatermarkRenderer(MapEngine mapEngine, Context aContext) {
        this.mapContext = mapEngine;
        this.overlaysVisible = true;
        // A null context skips the display query.
        if (null != aContext) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
    }

    protected final void refresh() {
        // If either the view state or its surface view is null, no redraw is posted.
        if (this.mapContext.mapView != null && this.mapContext.mapView.mapView != null) {
            this.mapContext.mapView.mapView.postInvalidate();
        }
    }

    protected final boolean drawFrame(Canvas canvas) {
        // overlayManager is used without a null check, so drawFrame must not run after
        // MapReleaser.release has set it to null.
        OverlayManager overlayManager = this.mapContext.overlayManager;
        boolean aDelete;
        overlayManager.drawLayer(canvas, overlayManager.backgroundLayer);
        overlayManager.drawLayer(canvas, overlayManager.previousLayer);
        aDelete = false;
        // When drawing the current layer returns true, the previous layer is cleared, so it no
        // longer shows beneath it.
        if (overlayManager.drawLayer(canvas, overlayManager.currentLayer)) {
            if (overlayManager.previousLayer != null) {
                overlayManager.previousLayer.clear();
            }
            aDelete = true;
        }
        int count;
        if (this.overlaysVisible) {
            IconCache iconCache = this.mapContext.iconCache;
            // count holds the overlay total here and is reused below for the view width.
            count = iconCache.overlays.size();
            for (MapOverlay mapOverlay : (CopyOnWriteArrayList<MapOverlay>) iconCache.overlays) {
                // Overlays whose isDragging is false are skipped; for PolylineOverlay that means
                // hidden. With more than 20 overlays, only those whose isAnimating is true are
                // drawn, so with 25 overlays a polyline without points is left out.
                if (!mapOverlay.isDragging())
                    continue;

                if (count > 20 && !mapOverlay.isAnimating())
                    continue;

                mapOverlay.draw(canvas);
            }
        }

        for (Object item : this.mapContext.parent.itemLayer.items) {
        }

        // Without a valid key, a notice is drawn in the middle of the view.
        if (!LicenseCheck.passed) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setTextSize(50);
            // The first line is centred horizontally, with its baseline one text height above the
            // vertical centre; the second line's baseline sits 2 px below the centre. With a 1080
            // px view and 400 px of text, x = 540 - 200 = 340.
            Rect rect = new Rect();
            String s = "\u9274\u6743\u5931\u8d25\uFF0C\u8BF7\u5230\u817E\u8BAF";
            count = this.mapContext.mapView.mapView.getWidth();
            int j = this.mapContext.mapView.mapView.getHeight();
            int k = s.length();

            paint.getTextBounds(s, 0, k, rect);


            canvas.drawText(s, count / 2 - rect.width() / 2, j / 2 - rect.height(), paint);
            s = "\u5730\u56FE\u5B98\u7F51\u7533\u8BF7\u5BC6\u94A5";
            k = s.length();
            paint.getTextBounds(s, 0, k, rect);

            canvas.drawText(s, count / 2 - rect.width() / 2, j / 2 + 2, paint);
        }

        // The foreground is drawn last, so it sits above the tiles, overlays and notice.
        mapContext.parent.foregroundLayer.draw(canvas);
        return aDelete;
    }

}
