package com.tencent.mapsdk.render;

import android.content.Context;
import android.view.View;

/**
 * A view over the map that shows nothing. Like any plain View it is not clickable, so gestures
 * reach the map below.
 */
final class PraiseCallback extends View {

    PraiseCallback(Context context) {
        super(context);
    }

    final void init() {
        setWillNotDraw(true);
    }
}
