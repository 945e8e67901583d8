/*
 * Caller callback, wrapped by MapLongClickListenerAdapter, that receives the pressed point as a
 * LatLng.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;

/**
 * 地图长按监听
 */
public interface OnMapLongClickListener {

    void onMapLongClick(LatLng point);
}
