package com.tencent.mapsdk.render;

/**
 * Receives the camera updates MapSurfaceView does not handle itself, and an empty update at the end
 * of each scroll. No update type is handled here, so they are dropped.
 */
final class ListenerRegistry {

    ListenerRegistry() {
    }

    final void addListener(CameraUpdate cameraUpdate) {
    }
}
