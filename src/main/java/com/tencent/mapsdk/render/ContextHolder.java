package com.tencent.mapsdk.render;

import android.content.Context;

/**
 * The application context, set by MapFragmentDelegate.onAttach before any map view is built.
 */
final class ContextHolder {
    static Context appContext;

    private ContextHolder() {
    }
}
