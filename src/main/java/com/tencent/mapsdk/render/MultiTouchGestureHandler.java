/*
 * Turns two-finger touch sequences into pinch zooms of the engine's projection. On the first event
 * it looks up MotionEvent's indexed getX/getY by reflection, and if they are missing it handles
 * nothing. Pointer-down records the starting finger span. Each move with two or more pointers and
 * a span of at least 10 px scales the projection by the ratio of the new span to the last one,
 * keeps the new span for the next move, and tells the view the camera is moving. On release, the
 * view is told the camera settled if any scaling happened.
 */
package com.tencent.mapsdk.render;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

final class MultiTouchGestureHandler extends GestureHandler {
    private float lastX;
    private float lastY;
    /**
     * Set by every scaling step and cleared on release or gesture end, so the settle notification
     * fires once per pinch.
     */
    private boolean hasScaled = false;

    private MultiTouchGestureHandler() {
    }

    MultiTouchGestureHandler(byte ignored) {
        this();
    }


    /**
     * Whatever the finger positions, the focus ends up at the middle of the view, for example
     * (540, 960) for a 1080x1920 view, so pinches scale about the centre.
     */
    private void computeCenter(PointF pointf, MotionEvent motionEvent) {
        try {
            GestureHandler.getXMethod.invoke(motionEvent, 0);
            GestureHandler.getXMethod.invoke(motionEvent, 1);
        } catch (Exception exception) {

        }

        try {
            GestureHandler.getYMethod.invoke(motionEvent, 0);
            GestureHandler.getYMethod.invoke(motionEvent, 1);
        } catch (Exception exception1) {
        }
        MapSurfaceView mapsurfaceview = mapView;
        pointf.set(mapsurfaceview.getWidth() / 2.0f, mapsurfaceview.getHeight() / 2.0f);
    }

    /**
     * Returns the distance between pointers 0 and 1; a failed reflective call leaves that
     * component at 0. For example, fingers at (100, 200) and (400, 600) give dx -300, dy -400 and
     * a span of 500.
     */
    private static float getSpan(MotionEvent motionEvent) {
        float dx = 0.0F;
        try {
            dx = (Float) GestureHandler.getXMethod.invoke(motionEvent, 0)
                    - (Float) GestureHandler.getXMethod.invoke(motionEvent, 1);
        } catch (Exception exception) {
        }

        float dy = 0.0F;
        try {
            dy = (Float) GestureHandler.getYMethod.invoke(motionEvent, 0)
                    - (Float) GestureHandler.getYMethod.invoke(motionEvent, 1);
        } catch (Exception exception1) {
        }

        return FloatMath.sqrt(dy * dy + dx * dx);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The static flags mean the lookup is tried once per process. If it fails,
        // reflectionAvailable stays false and every later event returns false without being
        // handled.
        if (!GestureHandler.reflectionChecked) {
            GestureHandler.reflectionChecked = true;
            try {
                GestureHandler.getXMethod = motionEvent.getClass().getMethod("getX", Integer.TYPE);
                GestureHandler.getYMethod = motionEvent.getClass().getMethod("getY", Integer.TYPE);
                if (GestureHandler.getXMethod != null && GestureHandler.getYMethod != null)
                    GestureHandler.reflectionAvailable = true;
            } catch (Exception exception) {
            }
        }

        boolean flag = GestureHandler.reflectionAvailable;
        boolean flag1 = false;
        // The masked action codes are 0 down, 1 up, 2 move, 5 secondary pointer down and 6
        // secondary pointer up.
        if (flag)
            switch (motionEvent.getAction() & 0xff) {

                case 0:
                    motionEvent.getEventTime();
                    lastX = motionEvent.getX();
                    lastY = motionEvent.getY();
                    baseMatrix.set(this.savedMatrix);
                    downPoint.set(lastX, lastY);
                    break;
                case 1:
                    lastEventTime = motionEvent.getEventTime();
                    scaling = false;
                    lastSpan = 0.0f;
                    // If scaling happened during this touch, the view is told the camera settled,
                    // passing true; otherwise release only resets state.
                    if (hasScaled) {
                        hasScaled = false;
                        mapView.notifyCameraForMode(true);
                    }
                    break;
                case 2:

                    // Single-finger moves only track the position and copy the base matrix into
                    // the saved one; they do not pan the map here.
                    if (motionEvent.getPointerCount() < 2) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        savedMatrix.set(this.baseMatrix);
                        this.lastX = x;
                        this.lastY = y;
                        motionEvent.getEventTime();

                    } else if ((motionEvent.getPointerCount() > 1) && mapView.touchOverlay.isTouchable()) {
                        float span = getSpan(motionEvent);
                        // Spans under 10 px are ignored, so fingers almost touching produce no
                        // zoom step. A lastSpan under 3 means no baseline yet (it is reset to 0 on
                        // release), so the first valid move only records one.
                        if (span < 10) {

                        } else if (lastSpan < 3) {
                            lastSpan = span;
                        } else {
                            // The factor is relative to the previous move, so steps compound. For
                            // example, a last span of 400 and a new span of 500 give 1.25, while
                            // 500 to 400 gives 0.8.
                            scaleFactor = span / lastSpan;
                            computeCenter(this.focusPoint, motionEvent);

                            MapEngine engine = mapView.engine;
                            MapProjection projection = engine.projection;
                            projection.zoomScaled(scaleFactor, focusPoint);
                            StringBuilder builder = new StringBuilder("scaling...");
                            SdkLog.logDebug("System.out", builder.toString());
                            // false reports that the camera is still moving; release later reports
                            // true.
                            mapView.notifyCameraForMode(false);
                            hasScaled = true;
                            lastSpan = span;
                            mapView.invalidate();
                            // Only a move that actually scaled returns true.
                            flag1 = true;
                        }
                    }

                    break;
                case 5: // '\005'
                    // pointerCount counts secondary pointer-down events received, not the pointers
                    // carried in the event.
                    pointerCount++;
                    if (motionEvent.getPointerCount() > 1) {
                        lastSpan = getSpan(motionEvent);
                    }
                    // On the first secondary pointer the factor resets to 1. When the fingers are
                    // more than 10 px apart, the matrices are reset and scaling is flagged.
                    if (pointerCount == 1) {
                        scaleFactor = 1.0F;
                        lastSpan = getSpan(motionEvent);
                        if (lastSpan > 10F) {
                            savedMatrix.reset();
                            baseMatrix.reset();
                            baseMatrix.set(this.savedMatrix);
                            computeCenter(this.focusPoint, motionEvent);
                            scaling = true;
                        }
                    }

                    break;
                case 6: // '\006'
                    pointerCount--;
                    if (motionEvent.getPointerCount() <= 0) {
                        lastSpan = 0.0F;
                    }
                    int j = pointerCount;
                    // Once every secondary pointer has lifted, the baseline span is cleared so the
                    // next pinch starts fresh.
                    if (pointerCount == 0) {
                        lastSpan = 0.0F;
                        computeCenter(this.focusPoint, motionEvent);

                        if (scaling) {
                        }
                    }
                    break;
                default:
                    break;
            }
        return flag1;
    }

    @Override
    public final void onGestureEnd(MotionEvent event) {
        // Resets the same state as a release does, but sends no camera notification.
        lastEventTime = event.getEventTime();
        scaling = false;
        lastSpan = 0.0f;
        hasScaled = false;
    }

}
