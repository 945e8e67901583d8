package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.render.CameraUpdate;
import com.tencent.mapsdk.render.GeoPoint;
import com.tencent.mapsdk.render.MapController;

/**
 * 地图控制器：缩放级别、镜头中心和地图事件监听
 */
public final class d {

    private final MapController controller;

    d(MapController controller) {
        this.controller = controller;
    }

    /** 设置缩放级别 */
    public void a(int zoom) {
        controller.overlay.addListener(CameraUpdate.zoomTo(zoom));
    }

    /** 以微度坐标设置地图中心 */
    public void a(GeoPoint center) {
        controller.overlay.addListener(CameraUpdate.newLatLng(
                new LatLng(center.getLatitudeE6() / 1e6, center.getLongitudeE6() / 1e6)));
    }

    public void a(e listener) {
        controller.overlay.sendToBack(new MapClickListenerAdapter(listener));
    }

    public void a(f listener) {
        controller.overlay.addOverlay(new MapLongClickListenerAdapter(listener));
    }

    public void a(g listener) {
        controller.overlay.bringToFront(new CameraChangeListenerAdapter(listener));
    }

    public void a(h listener) {
        controller.overlay.setMapLoadedListener(new MapLoadedListenerAdapter(listener));
    }
}
