/*
 * Two callbacks that end a camera animation: one for completion and one for cancellation.
 */
package com.tencent.tencentmap.mapsdk.map;

/**
 * 镜头动画的结束回调
 */
public interface CancelableCallback {

    void onFinish();

    void onCancel();
}
