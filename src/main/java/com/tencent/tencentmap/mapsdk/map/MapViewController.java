/*
 * Turns the public zoom, centre and listener setters into calls on the wrapped controller's
 * overlay. Camera changes become CameraUpdate objects. Each listener is wrapped in its matching
 * MapOverlay adapter before it is handed over.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.render.CameraUpdate;
import com.tencent.mapsdk.render.GeoPoint;
import com.tencent.mapsdk.render.MapController;

/**
 * 地图控制器：缩放级别、镜头中心和地图事件监听
 */
public final class MapViewController {

    private final MapController controller;

    MapViewController(MapController controller) {
        this.controller = controller;
    }

    /** 设置缩放级别 */
    public void setZoom(int zoom) {
        controller.overlay.addListener(CameraUpdate.zoomTo(zoom));
    }

    /** 以微度坐标设置地图中心 */
    public void setCenter(GeoPoint center) {
        // Microdegrees become degrees: 39915000 / 1e6 = 39.915. Dividing by the double 1e6 keeps
        // the fraction that integer division would drop.
        controller.overlay.addListener(CameraUpdate.newLatLng(
                new LatLng(center.getLatitudeE6() / 1e6, center.getLongitudeE6() / 1e6)));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        // A new adapter is created on every call.
        controller.overlay.sendToBack(new MapClickListenerAdapter(listener));
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        controller.overlay.addOverlay(new MapLongClickListenerAdapter(listener));
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        controller.overlay.bringToFront(new CameraChangeListenerAdapter(listener));
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        controller.overlay.setMapLoadedListener(new MapLoadedListenerAdapter(listener));
    }
}
