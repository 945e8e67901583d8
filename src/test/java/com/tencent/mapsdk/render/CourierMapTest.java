package com.tencent.mapsdk.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.rentelix.home.R;
import com.rentelix.home.xgj.LocXGJActivity;
import com.tencent.mapsdk.raster.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * J27: the courier map of an order (LocXGJActivity) against the backend stand-in's steward/map_data
 * and tile routes.
 */
@RunWith(RobolectricTestRunner.class)
public class CourierMapTest {

    /** An order whose courier has a route and a position. */
    private static final String ORDER_WITH_COURIER = "1";
    /** An order with no courier position yet. */
    private static final String ORDER_WITHOUT_COURIER = "2";

    private ActivityController<LocXGJActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void routeAndCourierAreShownAndTheMapMoves() throws Exception {
        MapSurfaceView map = open(ORDER_WITH_COURIER);
        waitFor(() -> map.overlayView.overlays.size() == 1);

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
        waitFor(() -> {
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
        MapSurfaceView map = open(ORDER_WITHOUT_COURIER);
        LatLng start = map.getCameraPosition().getTarget();
        // The (empty) route is added first, then reading the position fails.
        waitFor(() -> map.engine.iconCache.overlays.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(map.overlayView.overlays.isEmpty());
        assertFalse(map.engine.iconCache.overlays.get(0).isAnimating());
        assertEquals(start, map.getCameraPosition().getTarget());
        assertEquals(15f, map.getScale(), 0f);
    }

    private MapSurfaceView open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocXGJActivity.class)
                .putExtra("oid", orderId);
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

    /** Idles the main looper until the condition holds, for at most 20 s (network threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
