package com.tencent.mapsdk.render;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * State of one camera animation, stepped by MapMessageHandler (message 13). mode 1 moves between
 * (startX, startY) and (endX, endY) along easeTable; mode 2 zooms from startScale to endScale.
 */
final class CameraAnimator {

    /** Ease-out curve sampled at every whole percent, 0..100. */
    static final float[] easeTable = new float[101];

    static {
        for (int i = 0; i <= 100; i++) {
            easeTable[i] = interpolate(i / 100f);
        }
    }

    boolean finished;
    long startTime;
    long duration;
    int mode;
    int startX;
    int startY;
    int endX;
    int endY;
    int currentX;
    int currentY;
    float invDuration;
    float startScale;
    float endScale;
    float currentScale;
    float deltaX;
    float deltaY;
    float deltaZoom;
    Interpolator interpolator;

    CameraAnimator(Context context) {
        finished = true;
    }

    /** Quadratic ease-out: 0 gives 0, 1 gives 1, clamped outside. */
    static float interpolate(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        return 1f - (1f - input) * (1f - input);
    }
}
