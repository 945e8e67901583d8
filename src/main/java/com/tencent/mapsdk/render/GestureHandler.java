/*
 * Base for touch gesture handlers, holding the pinch-zoom state that subclasses update across a
 * touch sequence: the pointer count, last finger span, focus point, matrices and last event time.
 * The static reflection handles for the indexed getX/getY, and the flags that guard their one-time
 * lookup, are shared by every instance.
 */
package com.tencent.mapsdk.render;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

abstract class GestureHandler {


    static Method getXMethod;
    static Method getYMethod;
    static boolean reflectionAvailable;
    static boolean reflectionChecked;

    /**
     * This field is static, so one pinch ratio is shared by all handlers.
     */
    protected static float scaleFactor;
    protected int pointerCount;
    protected boolean scaling;
    protected float lastSpan;
    protected MapSurfaceView mapView;
    protected PointF focusPoint;


    protected Matrix baseMatrix;
    protected Matrix savedMatrix;
    protected PointF downPoint;
    protected long lastEventTime;

    static {
        reflectionAvailable = false;
        reflectionChecked = false;
        scaleFactor = 1.0f;
    }


    /**
     * Always returns a MultiTouchGestureHandler bound to the given view. mapView is assigned after
     * construction, so it is still null while the constructor runs.
     */
    protected static GestureHandler create(MapSurfaceView mapView) {
        GestureHandler gestureHandler = new MultiTouchGestureHandler((byte) 0);
        gestureHandler.mapView = mapView;
        return gestureHandler;
    }

    protected abstract boolean onTouchEvent(MotionEvent motionEvent);

    /**
     * lastSpan starts at 1, which is below the threshold of 3 that the subclass treats as no span
     * recorded yet.
     */
    GestureHandler() {
        baseMatrix = new Matrix();
        new PointF();
        savedMatrix = new Matrix();
        downPoint = new PointF();
        focusPoint = new PointF();
        lastEventTime = 0L;
        lastSpan = 1.0f;
        scaling = false;
        pointerCount = 0;
        lastEventTime = 0L;
    }

    protected abstract void onGestureEnd(MotionEvent motionEvent);

}
