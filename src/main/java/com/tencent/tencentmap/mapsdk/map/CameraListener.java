/*
 * A one-method interface that a caller implements to hand over a CameraPosition.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;

/**
 * 提供要应用到地图上的镜头位置
 */
public interface CameraListener {

    CameraPosition getCameraPosition();
}
