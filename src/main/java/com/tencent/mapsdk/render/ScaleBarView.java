/*
 * Draws a map scale bar. A per-zoom table gives a distance in metres, and dividing it by the
 * projection's resolution gives the bar's pixel length. onDraw doubles the bar once if it is
 * shorter than a fifth of the map width, then halves it up to twice if it is too wide, and labels
 * it in m or km. The bar is placed by alignment and drawn as a gray underlay with black and white
 * halves.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class ScaleBarView extends View {

    private MapSurfaceView mapEngine;
    Paint blackPaint;
    private Paint whitePaint;
    Paint grayPaint;
    Paint textPaint;
    Rect textBounds;

    String label;
    String halfLabel;
    /**
     * 1 centres the bar, 2 right-aligns it at margin, and any other value left-aligns it at
     * margin.
     */
    int alignment;

    /**
     * Half of the displayed value. When it is 0, the middle label is skipped and the right half is
     * drawn black instead of white.
     */
    int halfValue;

    private int scaleLength;

    private int startX;
    private int midX;
    private int endX;
    private int baselineY;
    private int viewWidth;

    AlphaAnimation fadeAnimation;

    /**
     * Distance in metres per zoom level, indexed by the projection's zoomLevel, from 12000000 at
     * index 0 down to 4 at index 22.
     */
    private final int[] scaleTable = new int[] {
            12000000, 6000000, 3000000,
            1600000, 800000, 400000, 200000, 100000, 50000, 24000, 12000,
            6000, 4000, 2000, 800, 400, 200, 100, 50, 24, 16, 8, 4
    };

    private int margin;

    private AlphaAnimation fadeAnim;

    protected ScaleBarView(Context context, MapSurfaceView mapSurfaceView) {
        super(context);

        alignment = 0;
        label = "";
        scaleLength = 0;
        startX = 10;
        endX = 0;
        halfValue = 0;
        fadeAnimation = null;
        fadeAnim = null;
        this.margin = 10;
        this.baselineY = 0;
        this.viewWidth = 0;
        this.midX = 0;

        this.mapEngine = mapSurfaceView;

        // Stroke widths and text size are multiplied by DensityHolder.density so the bar keeps its
        // physical size across screens.
        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStrokeWidth(6 * DensityHolder.density);
        blackPaint.setStyle(Paint.Style.STROKE);

        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(Color.rgb(100, 100, 100));
        grayPaint.setStrokeWidth(10 * DensityHolder.density);
        grayPaint.setStyle(Paint.Style.STROKE);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.rgb(255, 255, 255));
        whitePaint.setStrokeWidth(7 * DensityHolder.density);
        whitePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(25 * DensityHolder.density);
        textBounds = new Rect();

    }

    /**
     * Only a shown view is animated; a running fade is cancelled first, and fillAfter keeps the
     * view transparent once the fade ends.
     */
    public final void fadeOut() {
        if (isShown()) {
            if (fadeAnim != null) {
                fadeAnim.cancel();
            }

            fadeAnim = new AlphaAnimation(1, 0);
            fadeAnim.setDuration(2000);
            fadeAnim.setFillAfter(true);
            startAnimation(fadeAnim);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        MapProjection mapProjection = this.mapEngine.engine.projection;

        double resolution = mapProjection.getResolution();

        int zoomLevel = mapProjection.zoomLevel;

        // Example: a table value of 100 at resolution 0.5 gives 200 pixels. On a 1080-pixel map
        // that is below 216, so it doubles to 400 pixels for 200 m. 400 is under 1080 - 20 - 80 =
        // 980, so it is kept.
        int scaleValue = scaleTable[zoomLevel];

        int scaleValue1 = scaleValue;

        // 算像素长度
        double pixLength = scaleValue1 / resolution;

        SdkLog.logVerbose("pixel length:" + pixLength);

        viewWidth = this.mapEngine.getWidth();

        if (pixLength < viewWidth / 5) {
            pixLength *= 2;
            scaleValue1 <<= 1;
        }

        // Two halving checks let the bar shrink up to fourfold while it is wider than the map
        // minus both margins and 80 pixels.
        if (pixLength > viewWidth - margin * 2 - 80) {
            pixLength /= 2;
            scaleValue1 /= 2;
        }

        if (pixLength > viewWidth - margin * 2 - 80) {
            pixLength /= 2;
            scaleValue1 /= 2;
        }

        scaleLength = (int) pixLength;
        SdkLog.logVerbose("mScaleLength length:" + scaleLength);
        String s = "m";

        // Values above 2000 switch to kilometres by integer division, so 3000 becomes 3km while
        // 2000 stays 2000m.
        if (scaleValue1 > 2000) {
            scaleValue1 /= 1000;
            s = "km";
        }

        label = new StringBuilder(String.valueOf(scaleValue1)).append(s)
                .toString();
        // halfLabel carries no unit. For 1km, integer division makes halfValue 0, so the middle
        // label is skipped.
        halfLabel = "" + scaleValue1 / 2;

        halfValue = scaleValue1 / 2;

        if (!label.equals("") && scaleLength != 0) {
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            // The baseline sits 8 pixels plus the black stroke width above the view's bottom.
            baselineY = (int) (getHeight() - 8 - blackPaint.getStrokeWidth());
            viewWidth = this.mapEngine.getWidth();

            if (alignment == 1) {
                startX = viewWidth / 2 - scaleLength / 2;
                endX = viewWidth / 2 + scaleLength / 2;
            } else if (alignment == 2) {
                startX = viewWidth - margin - scaleLength;
                endX = viewWidth - margin;
            } else {
                startX = margin;
                endX = margin + scaleLength;
            }

            midX = (startX + endX) / 2;

            // The gray line spans the whole bar. The black left half starts 4 density-scaled
            // pixels inside the start, and the right half ends the same distance inside the end.
            canvas.drawLine(startX, baselineY, endX, baselineY, grayPaint);
            canvas.drawLine(4 * DensityHolder.density + startX, baselineY,
                    midX, baselineY, blackPaint);
            canvas.drawText("0", startX - 6 * DensityHolder.density, baselineY
                    - margin, textPaint);
            // Labels are moved left by 6 density-scaled pixels per character so their text ends
            // near the bar's end mark.
            canvas.drawText(label, endX - label.length() * 6 * DensityHolder.density,
                    baselineY - margin, textPaint);

            if (halfValue != 0) {
                canvas.drawText(halfLabel, midX - halfLabel.length() * 6
                        * DensityHolder.density, baselineY - 10, textPaint);
                canvas.drawLine(midX, baselineY, endX - 4 * DensityHolder.density,
                        baselineY, whitePaint);
            } else {
                canvas.drawLine(midX, baselineY, endX - 4 * DensityHolder.density,
                        baselineY, blackPaint);
            }
        }
    }
}
