/*
 * Backs one map marker built from MarkerOptions. It keeps the given position and, when conversion
 * is requested, a converted copy used for display, and it holds copies of the marker's icons. It
 * draws the first icon, rotated about the marker's anchor, at the position's screen point.
 * getBounds gives the screen rectangle the icon covers, and getKey gives each marker an id from a
 * counter shared by all markers. recycle detaches the marker from its OverlayView and recycles the
 * icon bitmaps; after that drawOn draws nothing because the position is cleared.
 */
package com.tencent.mapsdk.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

final class MarkerDelegate implements MapOverlay {
    /**
     * 用来生成id
     */
    private static int instanceCount = 0;
    /**
     * 所属的overlay管理器
     */
    private OverlayView manager;
    /**
     * Marker设置是否要转换
     */
    private boolean needsConvert = false;
    /**
     * Marker的图标列表
     */
    private CopyOnWriteArrayList icons = null;
    /**
     * Marker图标的x坐标
     */
    private float anchorX = 0.5f;
    /**
     * Marker图标的y坐标
     */
    private float anchorY = 1f;
    /**
     * Marker的经纬度
     */
    private LatLng       position;
    /**
     * The position exactly as given; position holds the converted one and is set only when
     * needsConvert is true, and getDisplayPosition picks between them.
     */
    private LatLng rawPosition;
    /**
     * Marker的旋转角度
     */
    private float        rotation    = 0f;
    private int          priority    = 20;
    /**
     * Started by setIcons when more than one icon is supplied; recycle drops the reference.
     */
    private MarkerThread renderThread;
    private String       title;
    private String       snippet;
    private MapSurfaceView  view;
    private String       markerId;
    private boolean      draggable   = false;
    private Object       userData;
    private boolean visible = true;

    protected MarkerDelegate(MarkerOptions marker, OverlayView overlayManager, MapSurfaceView mapSurfaceView) {
        this.manager = overlayManager;
        this.needsConvert = marker.needsConvert();
        this.view = mapSurfaceView;
        if (marker.getPosition() != null) {
            if (needsConvert) {
                try {
                    // When conversion throws, position falls back to the unconverted point, so it
                    // is not left null while a position was given.
                    double ss[] = CoordinateConverter.convert(marker.getPosition().getLongitude(), marker.getPosition().getLatitude());
                    position = new LatLng(ss[1], ss[0]);
                } catch (Exception exception) {
                    position = marker.getPosition();
                }
            }
            // With needsConvert false, position stays null and getDisplayPosition returns this raw
            // value.
            rawPosition = marker.getPosition();
        }
        anchorX = marker.getAnchorX();
        anchorY = marker.getAnchorY();
        visible = marker.isVisible();
        title = marker.getTitle();
        snippet = marker.getSnippet();
        draggable = marker.isDraggable();
        priority = marker.getPriority();
        // Assigns the id during construction, so the shared counter advances once per marker,
        // giving Marker1, Marker2 and so on.
        markerId = getKey();
        setIcons(marker.getIcons());
        BitmapDescriptor icon;
        // The single icon is used only when the icon list produced no entries.
        if (icons.size() == 0 && (icon = marker.getIcon()) != null) {
            ensureIconList();
            icons.add(icon.copy());
        }
    }

    private void ensureIconList() {
        // Clears an existing list instead of replacing it, so every call leaves an empty list.
        if (icons == null) {
            icons = new CopyOnWriteArrayList<>();
        } else {
            icons.clear();
        }
    }



    private int getIconHeight() {
        return getFirstIcon().getHeight();
    }

    /**
     * Projects the display position to screen pixels through the map view, truncating degrees to
     * micro-degrees (39.9166915 becomes 39916691); it returns null when there is no position,
     * which getBounds turns into an empty rect.
     */
    private OverlayOffset getScreenPoint() {
        if (rawPosition == null) {
            return null;
        }
        OverlayOffset offSet = new OverlayOffset();
        GeoPoint point;
        if (needsConvert) {
            point = new GeoPoint((int) (getDisplayPosition().getLatitude() * 1000000),
                    (int) (getDisplayPosition().getLongitude() * 1000000));
        } else {
            point = new GeoPoint((int) (rawPosition.getLatitude() * 1000000),
                    (int) (rawPosition.getLongitude() * 1000000));
        }
        Point p = new Point();
        manager.mapView.getMapView().toScreenPoint(point, p);
        offSet.offsetX = p.x;
        offSet.offsetY = p.y;
        return (OverlayOffset) offSet;
    }

    /**
     * Returns the first icon, falling back to the default marker icon when
     * the list is empty or starts with null.
     */
    private BitmapDescriptor getFirstIcon() {
        // If the first entry is null the whole list is cleared and the next pass adds the default
        // marker icon; a missing or empty list gets the default directly.
        while (true) {
            if (icons != null && icons.size() != 0) {
                if (icons.get(0) == null) {
                    icons.clear();
                    continue;
                }
            } else {
                ensureIconList();
                icons.add(BitmapDescriptorFactory.defaultMarker());
            }
            return (BitmapDescriptor) icons.get(0);
        }
    }

    private LatLng getDisplayPosition() {
        if (needsConvert) {
            return position;
        }
        return rawPosition;
    }

    /**
     * 根据传进来的位置进行角度的旋转
     *
     * @param x
     *            x坐标轴上的位置
     * @param y
     *            y坐标轴上的位置
     * @return 角度旋转为0的时候返回的点的位置，否则返回角度旋转之后的点位置
     */
    private OverlayOffset rotatePoint(float x, float y) {
        // 3.14—》180度
        float ra = (float) (rotation * java.lang.Math.PI / 180);
        OverlayOffset ret = new OverlayOffset();
        // Rotates (x, y) by rotation degrees and truncates to int; at 90 degrees (x, y) becomes
        // (y, −x), so (10, 0) becomes (0, −10).
        ret.offsetX = (int) (y * java.lang.Math.sin(ra) + x * java.lang.Math.cos(ra));
        ret.offsetY = (int) (y * java.lang.Math.cos(ra) - x * java.lang.Math.sin(ra));
        return ret;
    }

    /**
     * 填充icon地址列表
     *
     * @param iconsList
     */
    private void setIcons(ArrayList iconsList) {
        ensureIconList();
        if(iconsList != null){
            Iterator iterator = iconsList.iterator();
            while (iterator.hasNext()) {
                BitmapDescriptor icon = (BitmapDescriptor) iterator.next();
                if (icon != null) {
                    icons.add(icon.copy());
                }
            }
            // A list of more than one icon starts a MarkerThread; later calls start no other while
            // one is held.
            if (iconsList.size() > 1 && renderThread == null) {
                renderThread = new MarkerThread();
                renderThread.start();
                return;
            }
        }
    }

    /* 渲染这个marker */
    @Override
    public final void drawOn(Canvas canvas) {
        // Draws nothing while hidden or after recycle has cleared rawPosition.
        if (visible && rawPosition != null && getFirstIcon() != null) {
            OverlayOffset pt = getScreenPoint();
            Bitmap bitmap = null;
            ArrayList iconlist = getIcons();
            if (iconlist == null) {
                return;
            }
            // Only the first icon is drawn, whatever the list length.
            if (iconlist.size() > 1) {
                BitmapDescriptor descriptor = (BitmapDescriptor) iconlist.get(0);
                bitmap = descriptor.getBitmap();
            } else {
                if (iconlist.size() == 1) {
                    bitmap = ((BitmapDescriptor) iconlist.get(0)).getBitmap();
                }
            }
            // A missing or recycled bitmap, as left by recycle, is skipped rather than drawn.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            canvas.save();
            // Rotates about the marker's screen point between save and restore, so later drawing
            // on the canvas is not rotated.
            canvas.rotate(rotation, pt.offsetX, pt.offsetY);
            // Shifts the bitmap so the anchor fraction lands on the point: a 40×60 icon with
            // anchor (0.5, 1) at (100, 200) is drawn from (80, 140), with its bottom centre on the
            // point.
            canvas.drawBitmap(bitmap, pt.offsetX - anchorX * bitmap.getWidth(), pt.offsetY - anchorY
                    * bitmap.getHeight(), null);
            canvas.restore();
        }
    }


    /**
     * 设置Marker显示的位置
     *
     * @param geoPoint
     */
    @Override
    public final void addMarker(LatLng geoPoint) {
        // Same conversion and fallback as the constructor; postInvalidate then requests a redraw
        // with the new position.
        if (needsConvert) {
            try {
                double ss[] = CoordinateConverter.convert(geoPoint.getLongitude(), geoPoint.getLatitude());
                position = new LatLng(ss[1], ss[0]);
            } catch (Exception exception) {
                position = geoPoint;
            }
        }
        rawPosition = geoPoint;
        view.postInvalidate();
    }

    @Override
    public final boolean containsOverlay(MapOverlay overlayKey) {
        // Matches the same object, or any overlay with the same key.
        return this.equals(overlayKey) || overlayKey.getKey().equals(this.getKey());
    }

    public final boolean removeFromManager() {
        return manager.removeOverlay(this);
    }

    @Override
    public final void recycle() {
        // Removes itself from the manager first, then recycles every icon bitmap. An exception at
        // any step is logged and skips the rest of the block, while renderThread is cleared
        // regardless.
        try {
            removeFromManager();
            Iterator iterator = icons.iterator();
            while (iterator.hasNext()) {
                BitmapDescriptor descriptor = (BitmapDescriptor) iterator.next();
                Bitmap icon = descriptor.getBitmap();
                if (icon != null) {
                    icon.recycle();
                }
            }
            icons = null;
            rawPosition = null;
            userData = null;
        } catch (Exception exception) {
            SdkLog.logVerboseTagged("MarkerDelegateImp", "MarkerDelegateImp destroy" + exception.getMessage());
        }
        renderThread = null;

    }

    /**
     * 获取Marker的Rect
     *
     * @return
     */
    @Override
    public final Rect getBounds() {
        OverlayOffset pt = getScreenPoint();
        if (pt == null) {
            return new Rect(0, 0, 0, 0);
        }
        int width = getWidth();
        int marker_h = getIconHeight();
        Rect rect = new Rect();
        // Unrotated, the rect runs from the point minus the anchor fraction of the icon size; the
        // 40×60 example at (100, 200) with anchor (0.5, 1) gives left 80, top 140, right 120,
        // bottom 200.
        if (rotation == 0f) {
            rect.top = (int) (pt.offsetY - marker_h * anchorY);
            rect.left = (int) (pt.offsetX - anchorX * width);
            rect.bottom = (int) (pt.offsetY + marker_h * (1f - anchorY));
            rect.right = (int) (pt.offsetX + width * (1f - anchorX));
        } else {
            // 以center为原点计算
            OverlayOffset lb = rotatePoint(-anchorX * width, (anchorY - 1) * marker_h);
            OverlayOffset rb = rotatePoint(-anchorX * width, anchorY * marker_h);
            OverlayOffset ru = rotatePoint((1 - anchorX) * width, anchorY * marker_h);
            OverlayOffset ld = rotatePoint(width * (1 - anchorX), marker_h * (anchorY - 1));

            float bigTop = Math.max(lb.offsetY, Math.max(rb.offsetY, Math.max(ru.offsetY, ld.offsetY)));
            float smallLeft = Math.min(lb.offsetX, Math.min(rb.offsetX, Math.min(ru.offsetX, ld.offsetX)));
            float bigBottom = Math.min(lb.offsetY, Math.min(rb.offsetY, Math.min(ru.offsetY, ld.offsetY)));
            float bigRight = Math.max(lb.offsetX, Math.max(rb.offsetX, Math.max(ru.offsetX, ld.offsetX)));
            rect.top = (int) (pt.offsetY - bigTop);
            rect.left = (int) (pt.offsetX + smallLeft);
            rect.bottom = (int) (pt.offsetY - bigBottom);
            rect.right = (int) (pt.offsetX + bigRight);

        }
        return rect;
    }

    @Override
    public final int getWidth() {
        return getFirstIcon().getWidth();
    }

    @Override
    public final LatLng getCenter() {
        return rawPosition;
    }

    @Override
    public final String getKey() {
        // Built lazily as Marker plus the next counter value; later calls return the same id.
        if (markerId == null) {
            markerId = new StringBuilder(String.valueOf("Marker")).append(++instanceCount).toString();
        }
        return markerId;
    }

    @Override
    public final boolean isSelected() {
        // Reports the draggable flag.
        return draggable;
    }

    @Override
    public final boolean isDragging() {
        return visible;
    }

    /** 返回对象的哈希值 */
    @Override
    public final int getOverlayCount() {
        return super.hashCode();
    }

    public final ArrayList getIcons() {
        // Returns null rather than an empty list when there are no icons; otherwise it returns a
        // new list holding the same descriptor objects, so changes to that list do not alter the
        // marker's own list.
        if (icons == null || icons.size() <= 0) {
            return null;
        }
        ArrayList result = new ArrayList();
        Iterator iterator = icons.iterator();
        while (iterator.hasNext()) {
            BitmapDescriptor descriptor = (BitmapDescriptor) iterator.next();
            result.add(descriptor);
        }
        return result;
    }
}
