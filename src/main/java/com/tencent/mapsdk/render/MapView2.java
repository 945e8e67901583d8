/*
 * A FrameLayout that wraps a lazily created MapFragmentDelegate and forwards create, resume, pause
 * and save-state calls to it. The constructor calls onAttach first. onCreate then adds the
 * delegate's view filling the frame, and getProjection builds one MapController over the
 * delegate's map overlay.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * description: 地图展示控件
 */
public final class MapView2 extends FrameLayout {

    // 地图渲染相关代理
    private MapOverlay mapDelegate;

    private MapController projection;

    /**
     * 新建MapView，传入一个Context
     * 
     * @param context
     */
    public MapView2(Context context) {
        super(context);

        getDelegate().onAttach(context);
    }

    /**
     * Creates the delegate on first use. Every other method goes through here, so the delegate
     * exists from the constructor onward.
     */
    public final MapOverlay getDelegate() {
        if (mapDelegate == null) {
            mapDelegate = new MapFragmentDelegate();
        }
        return mapDelegate;
    }

    public final void onCreate(Bundle bundle) {
        // The view is created with a null parent and added to fill this frame; calling onCreate
        // twice adds a second view.
        View view = getDelegate().onCreateView(null, bundle);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns null until the delegate reports a map overlay. The first non-null overlay fixes the
     * cached MapController, and later calls return that same controller.
     */
    public final MapController getProjection() {
        MapController localProjection = null;
        MapOverlay mapDelegate = getDelegate();
        if (mapDelegate != null) {
            MapOverlay mapSurfaceView = mapDelegate.getMapOverlay();
            if (mapSurfaceView != null) {
                if (projection == null) {
                    this.projection = new MapController(mapSurfaceView);
                }
                localProjection = projection;
            }
        }
        return localProjection;
    }

    public final void onSaveState(Bundle outState) {
        getDelegate().onSaveInstanceState(outState);
    }

    public final void onResume() {
        getDelegate().onResume();
    }

    public final void onPause() {
        getDelegate().onPause();
    }
}
