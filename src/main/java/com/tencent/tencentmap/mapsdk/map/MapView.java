/*
 * Embeds a MapView2 that fills this frame and forwards marker, polyline and refresh calls to that
 * view's projection. The MapView2 is created and given onCreate(null) in the constructor, so it is
 * ready before any other call. The package-private lifecycle methods are the entry points that
 * MapActivity calls.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.mapsdk.render.MapView2;

/**
 * 地图控件，可在布局文件中使用。放在 MapActivity 中时随它的生命周期暂停、恢复和销毁。
 */
public class MapView extends FrameLayout {

    private final MapView2 mapView;
    private MapViewController controller;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView2(context);
        mapView.onCreate(null);
        addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Registration happens only here, so a MapView placed in any other kind of context gets no
        // lifecycle calls from MapActivity.
        if (context instanceof MapActivity) {
            ((MapActivity) context).addMapView(this);
        }
    }

    public MapViewController getController() {
        // Built once on first use and reused afterwards, always around the same projection.
        if (controller == null) {
            controller = new MapViewController(mapView.getProjection());
        }
        return controller;
    }

    /** 添加折线 */
    public void addPolyline(PolylineOptions options) {
        mapView.getProjection().overlay.setParams(options);
    }

    /** 添加Marker */
    public Marker addMarker(MarkerOptions options) {
        return mapView.getProjection().addMarker(options);
    }

    /** 重绘地图 */
    public void refresh() {
        mapView.getProjection().refresh();
    }

    void onResume() {
        mapView.onResume();
    }

    void onPause() {
        // Pause and destroy go through the delegate, while resume calls MapView2 directly.
        mapView.getDelegate().onPause();
    }

    void onDestroy() {
        mapView.getDelegate().onDestroy();
    }
}
