package com.tencent.mapsdk.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.xgj.LocXGJActivity;
import com.tencent.mapsdk.raster.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The courier map of an order (LocXGJActivity), reached from the app's start, against the backend
 * stand-in's steward/map_data and tile routes.
 */
public class CourierMapTest extends AppTestBase {

    /** An order whose courier has a route and a position. */
    private static final String ORDER_WITH_COURIER = "20160301120000001";
    /** An order a courier has taken but that has no courier position yet. */
    private static final String ORDER_WITHOUT_COURIER = "20160301120000004";

    private ActivityController<LocXGJActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void routeAndCourierAreShownAndTheMapMoves() throws Exception {
        MapSurfaceView map = openMap(ORDER_WITH_COURIER);
        waitUntil(() -> map.overlayView.overlays.size() == 1);

        MapOverlay courier = (MapOverlay) map.overlayView.overlays.get(0);
        LatLng position = courier.getCenter();
        assertEquals(1, map.engine.iconCache.overlays.size());
        assertTrue("route polyline has points", map.engine.iconCache.overlays.get(0).isAnimating());

        // The camera centres on the courier at zoom 15, and the marker sits in the middle.
        LatLng target = map.getCameraPosition().getTarget();
        assertEquals(15f, map.getScale(), 0f);
        assertEquals(position.getLatitude(), target.getLatitude(), 1e-4);
        assertEquals(position.getLongitude(), target.getLongitude(), 1e-4);
        assertTrue(courier.getBounds().contains(map.getWidth() / 2, map.getHeight() / 2));

        // The tiles in view, including the courier's XYZ tile at zoom 15, are downloaded.
        int n = 1 << 15;
        int tileX = (int) ((position.getLongitude() + 180) / 360 * n);
        double lat = Math.toRadians(position.getLatitude());
        int tileY = (int) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * n);
        waitUntil(() -> {
            for (Tile tile : map.engine.overlayManager.currentLayer) {
                if (tile.bitmap == null) {
                    return false;
                }
            }
            return true;
        });
        boolean courierTile = false;
        for (Tile tile : map.engine.overlayManager.currentLayer) {
            courierTile |= tile.zoom == 15 && tile.x == tileX && tile.y == tileY;
        }
        assertTrue("courier's tile " + tileX + "/" + tileY + " in view", courierTile);

        // Dragging the map up and to the left shows what lies south-east.
        drag(map, -120, -80);
        LatLng moved = map.getCameraPosition().getTarget();
        assertTrue(moved.getLongitude() > target.getLongitude());
        assertTrue(moved.getLatitude() < target.getLatitude());
    }

    @Test
    public void orderWithoutCourierPositionShowsNoMarker() throws Exception {
        MapSurfaceView map = openMap(ORDER_WITHOUT_COURIER);
        LatLng start = map.getCameraPosition().getTarget();
        // The (empty) route is added first, then reading the position fails.
        waitUntil(() -> map.engine.iconCache.overlays.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(map.overlayView.overlays.isEmpty());
        assertFalse(map.engine.iconCache.overlays.get(0).isAnimating());
        assertEquals(start, map.getCameraPosition().getTarget());
        assertEquals(15f, map.getScale(), 0f);
    }

    /**
     * From the app's start: 小明 logs in (the village picker's 登录), opens 我的订单 in the home side menu,
     * the order's detail and the 位置 on its courier card.
     */
    private MapSurfaceView openMap(String orderSn) throws Exception {
        Activity orders = open(logIn("13800000001", "123456"), R.id.ll_menu_order);
        Activity detail = open(row(orders.findViewById(R.id.lv_order), orderSn));
        View loc = detail.findViewById(R.id.ll_xgj_loc);
        assertTrue("位置 on the courier card", loc.isShown());
        loc.performClick();
        Intent intent = nextIntent();
        assertEquals(LocXGJActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(LocXGJActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup mapView = controller.get().findViewById(R.id.mapview);
        ViewGroup layout = (ViewGroup) ((ViewGroup) mapView.getChildAt(0)).getChildAt(0);
        return (MapSurfaceView) layout.getChildAt(0);
    }

    private static void drag(MapSurfaceView map, int dx, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(down, down + 40 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / 4f, y + dy * i / 4f, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
