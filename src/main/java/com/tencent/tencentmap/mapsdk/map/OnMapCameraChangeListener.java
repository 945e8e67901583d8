/*
 * Implemented by callers; MapViewController wraps it in CameraChangeListenerAdapter, which
 * forwards both calls unchanged.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;

/**
 * 镜头变化监听：onCameraChange 在镜头移动中，onCameraChangeFinish 在移动结束时
 */
public interface OnMapCameraChangeListener {

    void onCameraChange(CameraPosition position);

    void onCameraChangeFinish(CameraPosition position);
}
