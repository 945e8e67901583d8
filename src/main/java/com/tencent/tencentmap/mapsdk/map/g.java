package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;

/**
 * 镜头变化监听：a 在镜头移动中，b 在移动结束时
 */
public interface g {

    void a(CameraPosition position);

    void b(CameraPosition position);
}
