/*
 * Caller callback, wrapped by MapClickListenerAdapter, that receives the tapped point as a LatLng.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;

/**
 * 地图点击监听
 */
public interface OnMapClickListener {

    void onMapClick(LatLng point);
}
