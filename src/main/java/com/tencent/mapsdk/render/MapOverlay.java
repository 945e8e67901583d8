/*
 * Every method has a default, so any implementer can be called through any method. Defaults do
 * nothing or return 0, false or null, except getBounds, which returns a new empty Rect, and two
 * methods that forward: addMarker(MarkerOptions) to createMarker, and setCameraPosition to
 * addListener.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;

/**
 * 地图各部件共用的接口：地图视图、覆盖物（Marker、折线）、投影、Fragment代理、UI设置代理和各类监听器
 * 都实现它，每个实现者只覆盖自己承担的那部分方法，其余方法取这里的默认值。
 */
public interface MapOverlay {

    // ---- 地图视图 ----

    /** 当前缩放级别 */
    default float getScale() {
        return 0f;
    }

    /** 最大缩放级别 */
    default float getTilt() {
        return 0f;
    }

    /** 最小缩放级别 */
    default float getBearing() {
        return 0f;
    }

    /** 每像素代表的米数 */
    default float getZoomLevel() {
        return 0f;
    }

    default CameraPosition getCameraPosition() {
        // Null unless overridden, so check before reading target or zoom.
        return null;
    }

    /** UI设置代理 */
    default MapOverlay getOverlayDelegate() {
        return null;
    }

    default OverlayBounds getBoundsHelper() {
        return null;
    }

    /** 投影 */
    default MapOverlay getMapView() {
        return null;
    }

    default View getView() {
        // Null for implementers without a view; MapFragmentDelegate.onCreateView returns
        // MapSurfaceView's result unchanged.
        return null;
    }

    default int getPixelWidth() {
        return 0;
    }

    default int getPixelHeight() {
        return 0;
    }

    default void setMapType(int mapType) {
    }

    /** 刷新 */
    default void onCreate() {
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onLowMemory() {
    }

    /** 销毁 */
    default void recycle() {
    }

    /** 清除所有覆盖物 */
    default void onDetach() {
    }

    /** 比例尺是否显示 */
    default void setVisible(boolean visible) {
    }

    /** 比例尺位置 */
    default void setOpacity(int alignment) {
    }

    /** 指南针 */
    default void setOverlayIndex(int index) {
    }

    /** 添加折线 */
    default MapOverlay setParams(PolylineOptions options) {
        return null;
    }

    default Marker createMarker(MarkerOptions options) {
        // Null by default, and addMarker(MarkerOptions) passes that null on to its caller.
        return null;
    }

    default Marker addMarker(MarkerOptions options) {
        // Overriding createMarker serves both entry points; an implementer that overrides this
        // method instead bypasses createMarker.
        return createMarker(options);
    }

    /** 没有圆形覆盖物的绘制，返回null */
    default MapOverlay addCircle(CircleOptions options) {
        return null;
    }

    /**
     * By default geoResult is left untouched, so it keeps whatever values it held before the call.
     */
    default void screenToGeo(int x, int y, GeoResult geoResult) {
    }

    /** 移动镜头 */
    default void addListener(CameraUpdate cameraUpdate) {
    }

    default void setCameraPosition(CameraPosition position) {
        // Type 9 means go to cameraPosition; with the empty default addListener the update is
        // dropped.
        addListener(CameraUpdate.newCameraPosition(position));
    }

    /**
     * The default neither moves the camera nor calls callback, so a caller waiting on it never
     * hears back.
     */
    default void animateTo(CameraUpdate cameraUpdate, long duration, CancelableCallback callback) {
    }

    // ---- 监听器设置 ----

    /** 镜头变化监听 */
    default void bringToFront(MapOverlay listener) {
    }

    /** 地图点击监听 */
    default void sendToBack(MapOverlay listener) {
    }

    /** 地图长按监听 */
    default void addOverlay(MapOverlay listener) {
    }

    default void insertOverlay(MapOverlay listener) {
    }

    default void bringOverlayToFront(MapOverlay listener) {
    }

    /** 地图加载完成监听 */
    default void setMapLoadedListener(MapOverlay listener) {
    }

    // ---- Fragment代理 ----

    default void onAttach(Context context) {
    }

    default View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    default MapOverlay getMapOverlay() {
        // MapFragmentDelegate returns its view here, which is null before onCreateView and after
        // onDestroy.
        return null;
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onDestroy() {
    }

    // ---- 监听器回调 ----

    default void onCameraChange(CameraPosition position) {
    }

    default void onCameraChangeFinish(CameraPosition position) {
    }

    /** 地图加载完成 */
    default void onRefresh() {
    }

    default void onZoomChanged() {
    }

    default void onMapClick(LatLng latLng) {
    }

    default void onMapLongClick(LatLng latLng) {
    }

    default void onSelect(Marker marker) {
    }

    default void onInfoClick(Marker marker) {
    }

    default void onDragStart(Marker marker) {
    }

    default void onDragMove(Marker marker) {
    }

    default void onDragEnd(Marker marker) {
    }

    default void onSnapshotReady(Bitmap bitmap) {
    }

    // ---- UI设置 ----

    /** 缩放手势是否可用 */
    default boolean isTouchable() {
        return false;
    }

    /** 拖动手势是否可用 */
    default boolean isVisible() {
        return false;
    }

    default boolean isVisibleOnScreen() {
        return false;
    }

    // ---- 覆盖物 ----

    default Rect getBounds() {
        // A new empty Rect on each call: callers may change it freely, and it contains no point.
        return new Rect();
    }

    /** 是否可拖动 */
    default boolean isSelected() {
        return false;
    }

    /** 是否可见 */
    default boolean isDragging() {
        return false;
    }

    default void drawOn(Canvas canvas) {
    }

    default void draw(Canvas canvas) {
    }

    /** 设置位置 */
    default void addMarker(LatLng latLng) {
    }

    /** 位置 */
    default LatLng getCenter() {
        // Marker.getPosition returns this value, so it is null when the marker's delegate does not
        // override it.
        return null;
    }

    default String getKey() {
        return null;
    }

    default int getWidth() {
        return 0;
    }

    default int getOverlayCount() {
        return 0;
    }

    /** zIndex */
    default float getRotation() {
        // IconCache sorts polylines by this value in ascending order; its sort is stable, so equal
        // values keep their insertion order.
        return 0f;
    }

    default boolean isAnimating() {
        return false;
    }

    default boolean containsOverlay(MapOverlay overlay) {
        return false;
    }

    default boolean removeOverlay(MapOverlay overlay) {
        // False means both not present and not removed.
        return false;
    }

    // ---- 投影 ----

    default Point toScreenPoint(GeoPoint geoPoint, Point point) {
        // Returns null and leaves point unchanged by default.
        return null;
    }
}
