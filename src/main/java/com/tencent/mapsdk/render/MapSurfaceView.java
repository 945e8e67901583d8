/*
 * Renders a map as an Android View backed by MapEngine and turns touches, keys and CameraUpdate
 * requests into camera moves through MapCameraController and CameraAnimator. Touch events enter
 * onTouchEvent. It stops any camera animation, detects a quick two-finger tap, and passes the
 * event to GestureHandler. When GestureHandler does not consume it, the GestureDetector gets it,
 * and its callbacks here scroll, fling, zoom, hit-test overlays, drag markers and report clicks.
 * Listeners are stored by small setter methods, and camera changes are mostly reported by numbered
 * messages posted to messageHandler rather than by direct calls. The view sits at the bottom of
 * overlayLayout, under the praise view, compass, scale bar and marker OverlayView, and getView
 * hands out that layout; the constructor registers with three registries that recycle unregisters.
 */
package com.tencent.mapsdk.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.DistanceUtils;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

final class MapSurfaceView extends View implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, MapOverlay {
    /**
     * Distances for the scale bar, indexed by engine.mapView.getAngle(). updateScaleBar treats
     * values under 1000 as meters and divides larger ones by 1000 as kilometers, so the index must
     * stay within the 23 entries.
     */
    final int[] zoomScales;
    /**
     * Camera animation state shared by the whole view. animateTo fills its fields directly for
     * bounds fits, and onDraw keeps posting message 13 while finished is false. An interactive
     * touch, a new animateTo or stopCamera sets finished to true.
     */
    CameraAnimator animator;
    MapCameraController cameraController;
    private Context context;
    /**
     * Marker being dragged: created in onLongPress, moved on each ACTION_MOVE, then handed to
     * onDragEnd and cleared on ACTION_UP.
     */
    private Marker draggedMarker;
    ScaleBarView scaleBar;
    /**
     * Gate for gestures: isTouchable decides whether double tap and two-finger tap zoom, and
     * isVisible decides whether scroll and fling move the map.
     */
    MapOverlay touchOverlay;
    protected MapEngine engine;
    protected OverlayView overlayView;
    protected PraiseCallback praiseView;
    /**
     * When non-null, camera-finish notices are posted; when null, notifyCameraFinish does nothing.
     */
    MapOverlay cameraListener;
    MapOverlay geometryListener;
    private OverlayLayout overlayLayout;
    /**
     * Receives the CameraUpdates whose type animateTo does not handle, and an empty CameraUpdate
     * each time a scroll ends on ACTION_UP.
     */
    ListenerRegistry touchHandler;
    /**
     * Info window view shown in overlayLayout; updateInfoView needs it together with mapElement,
     * and clearInfoView resets both.
     */
    View infoView;
    private GestureDetector gestureDetector;
    private GestureHandler gestureHandler;
    private boolean zoomEnabled;
    private Scroller scroller;
    private MapProjection projection;
    /**
     * True from a drag-starting long press until the next ACTION_UP; while it is true, ACTION_MOVE
     * moves draggedMarker.
     */
    private boolean dragging;
    private OverlayBounds overlayBounds;
    Marker mapElement;
    /**
     * When set, the next onDraw that actually draws copies the view into a Bitmap and clears the
     * flag. The copy is cropped to captureRect when that is non-null.
     */
    private boolean capturePending;
    private boolean drawn;
    private Rect captureRect;
    /**
     * Set by onScroll when the map is dragged. On ACTION_UP it leads to a camera-finish notice,
     * unless multi-touch took the gesture, and to an empty CameraUpdate, and then it is reset.
     */
    private boolean scrolling;
    /**
     * Set after a long press reached longPressListener, so the next onSingleTapUp or ACTION_UP
     * only clears it and does not treat the gesture as a tap.
     */
    private boolean longPressed;
    /**
     * Mirrors setClickable; while false, touch gestures and keys are not handled.
     */
    private boolean interactive;
    /**
     * Ensures message 11 is posted once, on the first frame that drawFrame reports as drawn.
     */
    private boolean mapLoadedNotified;
    MapOverlay pending;
    private MapOverlay clickTarget;
    /**
     * Callback for the running camera move. Each animateTo replaces it, first cancelling the
     * previous one if an animation was still running.
     */
    private CancelableCallback cameraCallback;
    private Drawable backgroundDrawable;
    private CameraUpdateHandler cameraUpdateHandler;
    private MapOverlay longPressListener;
    private final Handler messageHandler;
    private MapOverlay selectListener;
    private MapOverlay inputListener;
    private MapOverlay overlayListener;
    private ArrayList gestureListeners;
    private boolean doubleTapHandled;
    /**
     * Last finger position in view pixels, divided by touchScale; updateTouchOffset measures
     * scroll deltas against it. Stays null until the first onDown.
     */
    private Point lastTouch;
    /**
     * Virtual scroller position for flings. computeScroll only uses the change between frames, so
     * the start value just has to match what fling starts from.
     */
    private int centerX;
    private int centerY;
    private Matrix matrix;
    /**
     * Divisor for touch coordinates. It is 1 from construction and no code in this class changes
     * it, so coordinates pass through unchanged.
     */
    private float touchScale;
    private int touchX;
    private int touchY;
    /**
     * Event time of the last second-pointer down. Each ACTION_UP resets it to zero, so a later
     * single-finger up lies far outside the 200 ms window.
     */
    private long pinchStartTime;
    private float firstPointerDownX;
    private float firstPointerDownY;
    private float secondPointerDownX;
    private float secondPointerDownY;
    /**
     * True once GestureHandler consumes an event of the current gesture. It then keeps
     * GestureDetector out and suppresses the scroll-end notice until ACTION_UP resets it.
     */
    private boolean multiTouching;
    /**
     * Drag callbacks; a long press starts a marker drag only when this is set.
     */
    private MapOverlay dragListener;
    MapViewState viewState;
    // Told by message 11 that the map has loaded.
    MapOverlay mapOverlay;
    MapOverlay snapshotCallback;
    final OverlayLayer itemLayer = new OverlayLayer();
    final OverlayLayer foregroundLayer = new OverlayLayer();

    /**
     * Sets defaults, builds the engine and its helpers, and assembles overlayLayout. The engine
     * must exist before projection, viewState and cameraController are taken from it.
     */
    protected MapSurfaceView(Context context) {
        super(context);
        zoomScales = new int[]{12000000, 6000000, 3000000, 1500000, 800000, 400000, 200000, 100000, 50000, 25000,
            12000, 6000, 3000, 1500, 800, 400, 200, 100, 50, 25, 17, 8, 4};

        touchHandler = new ListenerRegistry();
        zoomEnabled = true;
        dragging = false;
        capturePending = false;
        drawn = false;
        captureRect = null;
        scrolling = false;
        longPressed = false;
        interactive = false;
        mapLoadedNotified = false;
        pending = null;
        cameraCallback = null;
        backgroundDrawable = null;
        cameraUpdateHandler = null;
        draggedMarker = null;
        messageHandler = new MapMessageHandler(this);
        gestureListeners = new ArrayList();

        doubleTapHandled = false;
        centerX = 0;
        centerY = 0;
        matrix = new Matrix();
        touchScale = 1f;
        touchX = 0;
        touchY = 0;
        multiTouching = false;
        enableSoftwareLayer();
        // Goes through the override below, so interactive becomes true here; this must follow the
        // line that resets interactive to false.
        setClickable(true);
        this.context = context;
        overlayBounds = new OverlayBounds(this);
        setBackgroundColor(Color.rgb(242, 239, 238));
        // Each of these three registrations is undone in recycle.
        ThreadManager.getInstance().register(this);
        MapViewRegistry.getInstance().register(this);
        LifecycleRegistry.getInstance().register(this);
        cameraUpdateHandler = new CameraUpdateHandler(this);
        animator = new CameraAnimator(context);
        praiseView = new PraiseCallback(this.context);
        engine = new MapEngine(this.context, this);
        praiseView.init();
        projection = engine.projection;
        viewState = engine.mapView;
        cameraController = new MapCameraController(engine);
        // touchOverlay must exist before touches arrive, because onDoubleTap, onScroll and onFling
        // call it without null checks.
        this.touchOverlay = new ScrollTopClickListener(this);
        overlayView = new OverlayView(this.context, this);
        overlayLayout = new OverlayLayout(this.context, this);
        compassOverlay = new CompassOverlay(this.context, this);
        scaleBar = new ScaleBarView(this.context, this);
        overlayView = new OverlayView(this.context, this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Context context1 = this.context;
        lastTouch = null;
        // Because this class also implements OnDoubleTapListener, GestureDetector uses it for
        // double taps as well as for plain gestures.
        gestureDetector = new GestureDetector(this);
        gestureHandler = GestureHandler.create(this);
        scroller = new Scroller(context1);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        displaymetrics = context1.getApplicationContext().getResources().getDisplayMetrics();
        centerX = displaymetrics.widthPixels / 2;
        centerY = displaymetrics.heightPixels / 2;
        // Index 0 puts the map beneath every later child, since a ViewGroup draws children in
        // order and later ones cover earlier ones.
        overlayLayout.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayLayout.addView(praiseView, lp);
        overlayLayout.addView(compassOverlay, lp);
        overlayLayout.addView(scaleBar, lp);
        OverlayLayoutParams overlaylayoutparams = new OverlayLayoutParams(lp);
        // The marker OverlayView is added last, with OverlayLayoutParams, so it draws above the
        // map, compass and scale bar.
        overlayLayout.addView(overlayView, overlaylayoutparams);
        MapOverlay surfaceViewOverlayDelegate = touchOverlay;
        ContextHolder.appContext.getApplicationContext();
        // Posts message 18 to messageHandler one second after construction; MapMessageHandler
        // decides what it does.
        boolean flag = messageHandler.sendEmptyMessageDelayed(18, 1000L);
    }

    /**
     * Converts the engine's E6 center to degrees. getCameraPosition, onLowMemory, onScroll and
     * onDoubleTap build their positions from it.
     */
    private LatLng getCenterLatLng() {
        LatLng centerLatLng = null;
        GeoPoint geoPoint = getCenterGeoPoint();
        // LatLng is built with latitude first. The E6 value is
        // divided by 1e6, so 39908000 gives 39.908.
        double centerLon = ((long) ((int) geoPoint.longitudeE6)) / 1e6;
        double centerLat = ((long) ((int) geoPoint.latitudeE6)) / 1e6;
        centerLatLng = new LatLng(centerLat, centerLon);
        return centerLatLng;
    }

    // Switches the view to a software layer through reflection when setLayerType is available.
    private void enableSoftwareLayer() {
        Method method = null;
        // Takes the first public View method named setLayerType; where none exists, method stays
        // null and nothing happens.
        for (Method method1 : View.class.getMethods())
            if (method1.getName().equals("setLayerType")) {
                method = method1;
                break;
            }

        if (method != null)
            try {
                Field field = View.class.getField("LAYER_TYPE_SOFTWARE");
                Object args[] = new Object[2];
                // args[1] stays null, so no Paint is passed for the software layer. Any reflection
                // failure is swallowed and the view keeps its default layer.
                args[0] = field.getInt(null);
                method.invoke(this, args);
            } catch (Exception exception) {
            }
    }

    private GeoPoint getCenterGeoPoint() {
        GeoPoint geoPoint;
        geoPoint = engine.mapView.getCenter();
        return geoPoint;
    }

    /**
     * Same E6-to-degree conversion as getCenterLatLng, but built with CameraPosition.create; used
     * for the finish notices.
     */
    private CameraPosition getCenterCameraPosition() {
        double lon = ((int) getCenterGeoPoint().longitudeE6) / 1e6;
        double lat = ((int) getCenterGeoPoint().latitudeE6) / 1e6;
        return CameraPosition.create(new LatLng(lat, lon), getScale());
    }

    /**
     * Scrolls by the finger's movement since the last event, with delta = last minus current. For
     * example, last (100,200) and now (90,230) give scrollBy(10, -30), and the current point
     * becomes the new last. Nothing happens before onDown has set lastTouch.
     */
    private void updateTouchOffset(int x, int y) {
        if (lastTouch != null) {
            touchX = x;
            touchY = y;
            if (lastTouch != null) {
                int x1 = lastTouch.x - touchX;
                int y1 = lastTouch.y - touchY;
                lastTouch.x = touchX;
                lastTouch.y = touchY;
                cameraController.scrollBy(x1, y1);
            }
        }
    }

    /**
     * Recomputes the scale bar's half-length label from zoomScales at the current getAngle index
     * and redraws the bar.
     */
    static void updateScaleBar(MapSurfaceView mapSurfaceView) {
        if (mapSurfaceView.scaleBar != null) {
            int j = mapSurfaceView.getWidth();
            GeoResult geoResult = new GeoResult();
            GeoResult geoResult1 = new GeoResult();
            mapSurfaceView.screenToGeo(0, 0, geoResult);
            mapSurfaceView.screenToGeo(j, 0, geoResult1);
            DistanceUtils.distanceBetween(new LatLng(geoResult.latitude, geoResult.longitude),
                new LatLng(geoResult1.latitude, geoResult1.longitude));
            int angle = mapSurfaceView.engine.mapView.getAngle();
            int[] scales = mapSurfaceView.zoomScales;
            int i2 = mapSurfaceView.zoomScales[angle];
            String s;
            if (i2 < 1000) {
                s = (new StringBuilder(String.valueOf(i2))).append(" m").toString();
            } else {
                s = (new StringBuilder(String.valueOf(i2 / 1000))).append(" km").toString();
            }
            ScaleBarView scalebarView2 = mapSurfaceView.scaleBar;
            ScaleBarView scalebarView3 = mapSurfaceView.scaleBar;
            ScaleBarView scalebarView4 = mapSurfaceView.scaleBar;
            // Values over 1000 become kilometers. At index 11, 6000 gives k 6, halfValue 3 and
            // label "3". At index 13, 1500 gives k 1 and halfValue 0, and because k is odd the
            // label becomes "0.5".
            int k = mapSurfaceView.zoomScales[angle];
            if (k > 1000) {
                k /= 1000;
            }
            scalebarView4.halfValue = k / 2;
            scalebarView4.halfLabel = "" + scalebarView4.halfValue;
            if (k % 2F > 0F) {
                scalebarView4.halfLabel = "" + k / 2.0F;
            }
            mapSurfaceView.scaleBar.invalidate();
        }
    }

    /**
     * Posts message 17 with the position only when a listener is set, no camera animation is
     * running and the view is enabled; a null position is replaced by the current one. Callers
     * that stop an animation must set animator.finished first, or the post is skipped.
     */
    private void notifyCameraFinish(CameraPosition position) {
        if (cameraListener != null && animator.finished && isEnabled()) {
            if (position == null) {
                position = getCameraPosition();
            }
            SdkLog.logVerboseTagged("js", "runOnCameraFinishListener");
            Message message = new Message();
            message.what = 17;
            message.obj = position;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Posts message 10 every time; unlike notifyCameraFinish it checks no listener or animation
     * state.
     */
    private void notifyCameraChange(CameraPosition cameraPosition) {
        SdkLog.logVerboseTagged("js", "runOnCameraChangeListener");
        Message msg = new Message();
        msg.what = 10;
        msg.obj = cameraPosition;
        messageHandler.sendMessage(msg);
    }

    /**
     * Maps the flag to layerMode 1 or 0 and asks the engine to refresh only when the mode changes,
     * so setting the same map type twice does no extra work.
     */
    private void updateLayerMode(boolean flag) {
        int i = ((int) (flag ? 1 : 0));
        if (engine.overlayManager.layerMode != i) {
            engine.overlayManager.layerMode = i;
            engine.mapView.notifyViewChanged(false);
        }
    }

    static void clearPending(MapSurfaceView mapSurfaceView) {
        mapSurfaceView.pending = null;
    }

    /**
     * Moves the info window to its marker's current position and lays out overlayLayout again.
     * Does nothing unless both infoView and mapElement are set.
     */
    public final void updateInfoView() {
        if (infoView != null && mapElement != null) {
            OverlayLayoutParams overlayLayoutParams = (OverlayLayoutParams) infoView.getLayoutParams();
            if (overlayLayoutParams != null) {
                overlayLayoutParams.geoPosition = mapElement.getPosition();
            }
            overlayLayout.layoutChildren();
        }
    }

    @Override
    public final float getZoomLevel() {
        // Returns distance per pixel: the distance between the geo points under the top-left and
        // top-right corners, divided by the width. For example, 5400 across 1080 px gives 5.0.
        // With zero width, the double division gives NaN or infinity rather than an exception.
        int width = getWidth();
        GeoResult geoResult = new GeoResult();
        GeoResult geoResult2 = new GeoResult();
        screenToGeo(0, 0, geoResult);
        screenToGeo(width, 0, geoResult2);
        LatLng geoPoint = new LatLng(geoResult.latitude, geoResult.longitude);
        LatLng geoPoint2 = new LatLng(geoResult2.latitude, geoResult2.longitude);
        return (float) (DistanceUtils.distanceBetween(geoPoint, geoPoint2) / (double) width);
    }

    @Override
    public final OverlayBounds getBoundsHelper() {
        return overlayBounds;
    }

    @Override
    public final MapOverlay getMapView() {
        return engine.layerManager;
    }

    @Override
    public final void onCreate() {
        // postInvalidate queues redraws of both this view and the layout, and may be called off
        // the UI thread.
        postInvalidate();
        overlayLayout.postInvalidate();
    }

    @Override
    public final void onStart() {
        // onStart reports onCancel and onStop reports onFinish to the stored callback; neither
        // clears cameraCallback.
        if (cameraCallback != null) {
            cameraCallback.onCancel();
        }
    }

    @Override
    public final void onStop() {
        if (cameraCallback != null) {
            cameraCallback.onFinish();
        }
    }

    @Override
    public final void onLowMemory() {
        // Posts a camera-change message with the current center, then a finish message when a
        // listener is set; the finish is still skipped while an animation runs.
        LatLng geoPoint = getCenterLatLng();
        float f = getScale();
        CameraPosition cameraPosition = new CameraPosition(geoPoint, f);
        notifyCameraChange(cameraPosition);
        if (cameraListener != null) {
            CameraPosition pos2 = getCenterCameraPosition();
            notifyCameraFinish(pos2);
        }
    }

    /**
     * Queues message 15 on messageHandler; setVisible uses it when the scale bar is shown again.
     */
    protected final void sendRedrawMessage() {
        messageHandler.sendEmptyMessage(15);
    }

    /**
     * Clamps to getRotation as the lower bound and getLevel as the upper bound, the same pair that
     * getBearing and getTilt return. With 3 and 18, 2 becomes 3, 20 becomes 18 and 10 stays 10.
     */
    public final int clampZoom(int zoom) {
        int z = zoom;
        if (zoom < engine.mapView.getRotation()) {
            z = engine.mapView.getRotation();
        }

        if (z > engine.mapView.getLevel()) {
            z = engine.mapView.getLevel();
        }

        return z;
    }

    @Override
    public final MapOverlay setParams(PolylineOptions polylineOptions) {
        // Copies each option onto a new PolylineOverlay and registers it in engine.iconCache.
        // recycle, onDetach and clearLayers later destroy, clear or reload that cache.
        PolylineOverlay polyline = new PolylineOverlay(this);
        polyline.setColor(polylineOptions.getColor());
        polyline.setWidth(polylineOptions.getWidth());
        polyline.setSmooth(polylineOptions.isSmooth());
        polyline.setPoints(polylineOptions.getPoints());
        polyline.setVisible2(polylineOptions.isVisible());
        polyline.setDashed(polylineOptions.isDashed());
        polyline.setZIndex(polylineOptions.getZIndex());
        engine.iconCache.add(polyline);
        return polyline;
    }

    @Override
    public final Marker createMarker(MarkerOptions markerOptions) {
        // moveToTop places the new marker in overlayView before it is returned wrapped in a
        // Marker.
        MarkerDelegate markerDelegate = new MarkerDelegate(markerOptions, overlayView, this);
        overlayView.moveToTop(markerDelegate);
        Marker marker = new Marker(markerDelegate);
        return marker;
    }

    public final void lonLatToPoint(double lon, double lat, OverlayOffset point) {
        // The input GeoPoint gets longitude as its first argument. offsetX is read from the
        // result's latitudeE6 field and offsetY from its longitudeE6 field. The E6 scaling
        // truncates, so 116.5 becomes 116500000.
        GeoPoint pixelPoint = MapProjection.getPixels20(new GeoPoint((int) (lon * 1e6), (int) (lat * 1e6)));
        int[] coords = new int[2];
        coords[0] = (int) pixelPoint.latitudeE6;
        coords[1] = (int) pixelPoint.longitudeE6;
        point.offsetX = coords[0];
        point.offsetY = coords[1];
    }

    @Override
    public final void screenToGeo(int x, int y, GeoResult geoResult) {
        // Uses the resolution for the current getAngle index, together with the projection's
        // center and center pixel, then writes the E6 result into geoResult as degrees.
        int angle = engine.mapView.getAngle();
        PointF pointF = new PointF(x, y);
        GeoPoint geoPoint = projection.screenToGeo(pointF, projection.center,
            projection.centerPixel,
            projection.resolutions[angle],
            projection.bounds);
        double lon = ((long) ((int) geoPoint.longitudeE6)) / 1e6;
        double lat = ((long) ((int) geoPoint.latitudeE6)) / 1e6;
        geoResult.longitude = lon;
        geoResult.latitude = lat;
    }

    @Override
    public final void addListener(CameraUpdate cameraUpdate) {
        // Unlike animateTo, which passes unhandled types to touchHandler, this hands every update
        // to cameraUpdateHandler.
        cameraUpdateHandler.handleCameraUpdate(cameraUpdate);
    }

    @Override
    public final void animateTo(CameraUpdate cameraUpdate,
                                long duration,
                                CancelableCallback cameraCallback) {
        // Fitting to the view's own size needs a laid-out view. Before the first layout the
        // request is dropped, and its callback is never called.
        if (cameraUpdate.type == 10 && (getWidth() <= 0 || getHeight() <= 0)) {
            return;
        }

        // A still-running animation is stopped, and its callback is told onCancel, before the new
        // callback is stored.
        if (animator.finished == false) {
            animator.finished = true;
            if (this.cameraCallback != null) {
                this.cameraCallback.onCancel();
            }
        }

        this.cameraCallback = cameraCallback;

        if (cameraUpdate.type == 8) {
            // Type 8 scrolls by a pixel offset, and the target is the point under the view center
            // plus that offset; for example, scrollX 100 on a 1080 px view converts x 640. Without
            // an engine, or while not interactive, nothing moves.
            if (engine != null && interactive) {
                int dx = getWidth() / 2 + (int) cameraUpdate.scrollX;
                int dy = getHeight() / 2 + (int) cameraUpdate.scrollY;
                GeoResult geoResult = new GeoResult();
                screenToGeo(dx, dy, geoResult);
                int targetCenterX = (int) (geoResult.longitude * 1e6);
                int targetCenterY = (int) (geoResult.latitude * 1e6);
                LatLng centerGeoPoint = getCameraPosition().getTarget();

                // Targets within 0.0001 degrees of the current center on both axes are scrolled at
                // once and redrawn instead of animated.
                if (Math.abs(geoResult.longitude - centerGeoPoint.getLongitude()) < 0.0001
                    && Math.abs(geoResult.latitude - centerGeoPoint.getLatitude()) < 0.0001) {
                    cameraController.scrollBy((int) cameraUpdate.scrollX, (int) cameraUpdate.scrollY);
                    postInvalidate();
                } else {
                    // GeoPoint takes latitude E6 first, then longitude E6.
                    cameraController.animateTo(new GeoPoint(targetCenterY, targetCenterX), (int) duration);
                }

            }
            return;
        }

        if (cameraUpdate.type == 2) {
            // Types 2 and 5 zoom one step only while inside the bounds given by getTilt and
            // getBearing, so a request at the limit is ignored.
            if (getScale() < getTilt()) {
                cameraController.zoomIn();
            }
            return;
        } else if (cameraUpdate.type == 5) {
            if (getScale() > getBearing()) {
                cameraController.zoomOut();
            }
            return;
        } else if (cameraUpdate.type == 6) {
            // The float zoom is truncated, so 12.7 sets 12.
            int targetAngle = (int) cameraUpdate.zoom;
            cameraController.setZoom(targetAngle);
            return;
        } else if (cameraUpdate.type == 7) {
            float distance = cameraUpdate.zoomDelta;
            Point point = cameraUpdate.focus;
            // A zoomDelta of zero zooms out.
            if (distance > 0) {
                cameraController.zoomInAt(point.x, point.y);
            } else {
                cameraController.zoomOutAt(point.x, point.y);
            }
            return;
        } else if (cameraUpdate.type == 9) {
            CameraPosition position = cameraUpdate.cameraPosition;
            // Sets the zoom first, then animates the center to the target. Type 3 below only moves
            // the center and keeps the zoom.
            cameraController.setZoom((int) position.getZoom());
            int x = (int) (position.getTarget().getLongitude() * 1e6);
            int y = (int) (position.getTarget().getLatitude() * 1e6);
            cameraController.animateTo(new GeoPoint(y, x), (int) duration);

            return;
        } else if (cameraUpdate.type == 3) {
            CameraPosition cameraPosition1 = cameraUpdate.cameraPosition;
            int x = (int) (cameraPosition1.getTarget().getLongitude() * 1e6);
            int y = (int) (cameraPosition1.getTarget().getLatitude() * 1e6);
            cameraController.animateTo(new GeoPoint(y, x), (int) duration);
            return;
        } else if (cameraUpdate.type == 10 || cameraUpdate.type == 11) {
            int targetWidth, targetHeight;
            // Type 10 fits the bounds into the whole view; type 11 fits them into the size carried
            // by the update.
            if (cameraUpdate.type == 10) {
                targetWidth = getWidth();
                targetHeight = getHeight();
            } else {
                targetWidth = cameraUpdate.width;
                targetHeight = cameraUpdate.height;
            }

            LatLngBounds latLngBounds = cameraUpdate.bounds;
            int maxZoom = cameraUpdate.maxZoom;
            OverlayOffset targetPoint = new OverlayOffset();

            GeoPoint currentPoint = getCenterGeoPoint();
            OverlayOffset currentScreenPoint = new OverlayOffset();
            currentScreenPoint.offsetX = (int) currentPoint.getLongitudeE6();
            currentScreenPoint.offsetY = (int) currentPoint.getLatitudeE6();

            // Starts a 250 ms type-2 animation whose end equals its start, so the camera holds
            // still while the TileLoadTask callback, given the bounds, size and caller's callback,
            // runs. invDuration is 1/250 = 0.004.
            float startZoom = engine.mapView.getAngle();
            animator.interpolator = new AccelerateInterpolator();
            CancelableCallback previousCallback = this.cameraCallback;
            // The caller's callback is wrapped, so it learns the outcome through TileLoadTask
            // rather than directly.
            this.cameraCallback = new TileLoadTask(this,
                latLngBounds, targetWidth, targetHeight, maxZoom, duration, previousCallback);

            CameraAnimator ca = animator;
            int oldx = currentScreenPoint.offsetX;
            int oldy = currentScreenPoint.offsetY;

            ca.mode = 2;
            ca.finished = false;
            ca.duration = 250L;
            ca.startTime = AnimationUtils.currentAnimationTimeMillis();
            ca.startX = oldx;
            ca.startY = oldy;
            ca.startScale = startZoom;

            ca.endX = oldx;
            ca.endY = oldy;
            ca.endScale = 0.0F + startZoom;

            ca.deltaX = 0.0F;
            ca.deltaY = 0.0F;
            ca.deltaZoom = 0.0F;

            ca.invDuration = 1.0F / ca.duration;
        } else {
            // Any other type goes to touchHandler, and the callback stored above stays set.
            touchHandler.addListener(cameraUpdate);
        }
    }

    @Override
    public final void setVisible(boolean flag) {
        // Showing the scale bar also queues a redraw message. Hiding it uses GONE, so it takes no
        // layout space.
        if (flag) {
            scaleBar.setVisibility(View.VISIBLE);
            sendRedrawMessage();
        } else {
            scaleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setMapType(int mapType) {
        // Only type 2 turns on layer mode 1 and the compass's satellite mode; every other value
        // turns both off.
        if (mapType == 2) {
            updateLayerMode(true);
            compassOverlay.setSatelliteMode(true);
        } else {
            updateLayerMode(false);
            compassOverlay.setSatelliteMode(false);
        }
        postInvalidate();
    }

    /**
     * true posts a camera-finish notice and false a camera-change notice, both with the current
     * center.
     */
    final void notifyCameraForMode(boolean flag) {
        CameraPosition position = getCenterCameraPosition();
        if (flag) {
            notifyCameraFinish(position);
        } else {
            notifyCameraChange(position);
        }
    }

    @Override
    public final void onPause() {
        if (engine != null) {
            MapReleaser releaser = engine.eventHandler;
        }
    }

    @Override
    public final void setOverlayIndex(int zIndex) {
        // Stores the index on the compass and redraws it, and redraws the scale bar when it is
        // visible (0 is View.VISIBLE). Nothing happens while compassOverlay is null.
        if (compassOverlay != null) {
            compassOverlay.overlayIndex = zIndex;
            compassOverlay.invalidate();
            if (scaleBar.getVisibility() == 0) {
                scaleBar.invalidate();
            }
        }
    }

    @Override
    public final void bringToFront(MapOverlay touchListener) {
        // Stores the argument as cameraListener, which enables camera-finish notices; no view
        // order changes.
        cameraListener = touchListener;
    }

    public final void stopCamera() {
        // finished is set before notifyCameraFinish because that method posts only when no
        // animation is running. The callback is cancelled and dropped, so it hears nothing more.
        if (!animator.finished) {
            animator.finished = true;
            if (cameraListener != null) {
                CameraPosition pos2 = getCenterCameraPosition();
                notifyCameraFinish(pos2);
            }

            if (cameraCallback != null) {
                cameraCallback.onCancel();
            }
            cameraCallback = null;
        }
        MapCameraController mapControllerMapSurfaceView = cameraController;
        // Always refreshes the scale bar and tells the controller's zoom listener, even when no
        // animation was running.
        updateScaleBar(mapControllerMapSurfaceView.mapView);
        mapControllerMapSurfaceView.zoomListener.onZoomChanged();
    }

    @Override
    public final void computeScroll() {
        // Advances a fling one frame. dx and dy are the scroller's move since the last frame; they
        // are added to the center pixel and turned into a geo point. A move from 540 to 560 gives
        // dx 20 and moves the center.
        if (scroller.computeScrollOffset()) {
            int dx = scroller.getCurrX() - centerX;
            int dy = scroller.getCurrY() - centerY;
            this.centerX = scroller.getCurrX();
            this.centerY = scroller.getCurrY();
            GeoPoint geopoint = engine.layerManager.toGeoPoint(engine.projection.centerPixel.x + dx, engine.projection.centerPixel.y + dy);
            if (scroller.isFinished()) {
                SdkLog.logDebug("System.out", "COMPUTE SCROLL.....!!!Finished...");
                // The fling's last frame sends the camera-finish notice and a view refresh.
                if (cameraListener != null) {
                    CameraPosition pos2 = getCenterCameraPosition();
                    notifyCameraFinish(pos2);
                }
                engine.mapView.notifyViewChanged(false);
            } else if (Math.abs(dx) < 6 && Math.abs(dy) < 6) {
                engine.mapView.notifyViewChanged(false);
            } else {
                engine.mapView.setCenterIfChanged(geopoint);
            }
        } else {
            super.computeScroll();
        }
    }

    @Override
    public final void onResume() {
        if (engine != null) {
            MapReleaser releaser = engine.eventHandler;
        }
    }

    @Override
    public final void setOpacity(int i) {
        // Stores the value as scaleBar.alignment and redraws only while the scale bar is visible.
        if (scaleBar.getVisibility() == 0 && scaleBar != null) {
            scaleBar.alignment = i;
            scaleBar.invalidate();
        }
    }

    @Override
    public final void sendToBack(MapOverlay surfaceViewDefaultTouchListener) {
        // Stores the map-click listener that onSingleTapUp calls when no overlay is hit.
        inputListener = surfaceViewDefaultTouchListener;
    }

    @Override
    public final void addOverlay(MapOverlay quadObjectsRenderListener) {
        // Stores the long-press listener that onLongPress calls with the pressed geo position.
        longPressListener = quadObjectsRenderListener;
    }

    @Override
    public final void recycle() {
        // Tears the view down in order. It unregisters from the three registries and drops the
        // scale bar's paints. It frees the compass bitmaps in their own try, so a failure there
        // does not stop the rest. It then releases polylines, overlays, the background callback,
        // child views, the info window and gesture listeners before the engine's event handler,
        // and swallows any exception.
        try {
            SdkLog.logVerboseTagged("js", "surfaceView onDestroy");
            ThreadManager.getInstance().unregister(this);
            MapViewRegistry.getInstance().unregister(this);
            LifecycleRegistry.getInstance().unregister(this);
            ScaleBarView scaleBarView = scaleBar;
            scaleBarView.blackPaint = null;
            scaleBarView.textPaint = null;
            scaleBarView.textBounds = null;
            scaleBarView.label = null;
            scaleBarView.grayPaint = null;

            CompassOverlay compassOverlay = this.compassOverlay;
            try {
                if (compassOverlay.normalBitmap != null) {
                    compassOverlay.normalBitmap.recycle();
                }
                if (compassOverlay.pressedBitmap != null) {
                    compassOverlay.pressedBitmap.recycle();
                }
                compassOverlay.normalBitmap = null;
                compassOverlay.pressedBitmap = null;
                compassOverlay.drawMatrix = null;
            } catch (Exception exception) {
            }
            engine.iconCache.destroy();
            overlayView.recycleOverlays();
            if (backgroundDrawable != null) {
                backgroundDrawable.setCallback(null);
            }
            overlayLayout.removeAllViews();
            clearInfoView();
            // Touch handling after this would reach a null gestureHandler, so recycle must be the
            // last call on the view.
            gestureHandler = null;
            if (gestureListeners != null) {
                gestureListeners.clear();
            }
            if (engine != null) {
                engine.eventHandler.release();
            }
            System.gc();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void insertOverlay(MapOverlay filterColorTouchListener) {
        geometryListener = filterColorTouchListener;
    }

    @Override
    public final void bringOverlayToFront(MapOverlay renderExecutor) {
        overlayListener = renderExecutor;
    }

    @Override
    public final int getPixelWidth() {
        return MapViewState.getScreenWidth();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent show) {
        // When touchable, zooms in at the tap point unless zoom is disabled or the current zoom
        // has reached getTilt. A camera-change notice with the pre-zoom position goes out first.
        if (touchOverlay.isTouchable()) {
            if (zoomEnabled && getScale() < getTilt()) {
                PointF lastmotion = new PointF(getWidth() / 2, getHeight() / 2);
                SdkLog.logVerboseTagged("js", "endOutScale");
                WatermarkRenderer tileCanvas = engine.tileCanvas;
                CameraPosition cameraPosition = new CameraPosition(getCenterLatLng(), getScale());
                notifyCameraChange(cameraPosition);
                postInvalidateDelayed(8);
                engine.invalidateTiles();
                cameraController.zoomInAt((int) (show.getX()), (int) (show.getY()));
            }
            // GestureDetector calls onDoubleTap before onDown for the second tap's down event, so
            // this flag keeps that onDown from cancelling the zoom just started.
            doubleTapHandled = true;
        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Cancels a running camera animation and its callback unless a double tap just set
        // doubleTapHandled. It then clears that flag and records the touch point for onScroll.
        scrolling = false;
        if (!doubleTapHandled && !animator.finished) {
            animator.finished = true;
            if (cameraCallback != null) {
                cameraCallback.onCancel();
            }
            cameraCallback = null;
        }
        doubleTapHandled = false;
        if (lastTouch == null) {
            lastTouch = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        } else {
            lastTouch.set((int) motionEvent.getX(), (int) motionEvent.getY());
        }

        if (touchScale > 0) {
            lastTouch.set((int) (motionEvent.getX() / touchScale), (int) (motionEvent.getY() / touchScale));
        }

        return true;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        engine.mapView.setScreenSize(getWidth(), getHeight());
        WatermarkRenderer tileCanvas = engine.tileCanvas;
        Matrix matrix1 = matrix;
        // Tells the engine the current view size on every frame before drawing; drawFrame's result
        // says whether the map actually drew.
        drawn = tileCanvas.drawFrame(canvas);
        // While an animation runs, each frame posts message 13.
        if (!animator.finished) {
            messageHandler.sendEmptyMessage(13);
        }
        if (!mapLoadedNotified && drawn) {
            messageHandler.sendEmptyMessage(11);
            SdkLog.logVerboseTagged("js", "ON_MAP_LOADED");
            mapLoadedNotified = true;
        }
        overlayLayout.layoutChildren();
        // A capture waits until a frame actually drew. captureRect must lie inside the drawing
        // cache, or Bitmap.createBitmap throws IllegalArgumentException.
        if (capturePending && drawn) {
            capturePending = false;
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            Message msg = Message.obtain();
            if (captureRect == null) {
                msg.obj = Bitmap.createBitmap(getDrawingCache());
            } else {
                msg.obj = Bitmap.createBitmap(getDrawingCache(),
                    captureRect.left, captureRect.top, captureRect.width(), captureRect.height());
            }
            msg.what = 16;
            messageHandler.sendMessage(msg);
            destroyDrawingCache();
        }
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float f, float f1) {
        // Flings only when touchOverlay is visible; cameraCallback is dropped without onCancel.
        invalidate();
        scrolling = false;
        if (touchOverlay.isVisible()) {
            cameraCallback = null;
            // Velocities are reversed and scaled by 2/5 with integer truncation, so vx 1000 gives
            // -2000/5 = -400. The ±2147483647 limits leave the fling effectively unbounded.
            scroller.fling(centerX, centerY, (int) (-(f * 2)) / 5, (int) (-(f1 * 2)) / 5,
                -2147483647, 2147483647, -2147483647, 2147483647);
        }
        return true;
    }

    @Override
    public final void onFocusChanged(boolean flag, int i, Rect rect) {
        super.onFocusChanged(flag, i, rect);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        boolean flag = true;
        if (engine != null) {
            // Keys reach the controller only while interactive. A blocked or unconsumed key
            // returns false, so the event can go elsewhere.
            if (!interactive) {
                flag = false;
            } else {
                WatermarkRenderer tileCanvas = engine.tileCanvas;
                if (!cameraController.onKey(this, i, keyEvent)) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        boolean flag = true;
        if (engine != null) {
            if (!interactive) {
                flag = false;
            } else {
                WatermarkRenderer tileCanvas = engine.tileCanvas;
                if (!cameraController.onKey(this, i, keyEvent)) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    protected final void onLayout(boolean flag, int i, int j, int k, int l) {
        if (engine != null) {
            MapViewState mapServiceMapView = engine.mapView;
        }
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        // First reports the geo position to longPressListener, then hit-tests overlays; only a
        // selected overlay under the finger starts a drag.
        scrolling = false;
        if (longPressListener != null) {
            GeoResult geoResult = new GeoResult();
            screenToGeo((int) motionEvent.getX(), (int) motionEvent.getY(), geoResult);
            LatLng geoPoint = new LatLng(geoResult.latitude, geoResult.longitude);
            longPressListener.onMapLongClick(geoPoint);
            longPressed = true;
        }

        OverlayView container = overlayView;
        MapOverlay hitOverlay = null;
        Object[] snapshot = container.overlays.toArray();
        // Walks the snapshot from the end, so the last overlay in the list wins when bounds
        // overlap. Copying to an array keeps the loop unaffected by list changes.
        for (int j = snapshot.length - 1; j >= 0; j--) {
            MapOverlay candidate = (MapOverlay) snapshot[j];
            if (!candidate.getBounds().contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                continue;
            }
            hitOverlay = candidate;
            break;
        }

        if (dragListener != null && hitOverlay != null && hitOverlay.isSelected()) {
            draggedMarker = new Marker(hitOverlay);
            LatLng geoPoint1 = draggedMarker.getPosition();
            OverlayOffset point = new OverlayOffset();
            double lon = geoPoint1.getLongitude();
            double lat = geoPoint1.getLatitude();
            int angle = engine.mapView.getAngle();
            GeoPoint geoPoint = new GeoPoint((int) (long) (lat * 1e6), (int) (long) (lon * 1e6));
            PointF pointF = projection.geoToScreen(geoPoint,
                projection.center,
                projection.centerPixel,
                projection.resolutions[angle]);

            point.offsetX = (int) pointF.x;
            point.offsetY = (int) pointF.y;
            // Lifts the marker 60 px above its screen point, the same offset ACTION_MOVE applies,
            // so it does not jump when the finger starts moving. A marker at (300, 800) goes to
            // the geo point under (300, 740).
            point.offsetY -= 60;
            GeoResult geoResult1 = new GeoResult();
            screenToGeo(point.offsetX, point.offsetY, geoResult1);
            LatLng geoPoint2 = new LatLng(geoResult1.latitude, geoResult1.longitude);
            draggedMarker.setPosition(geoPoint2);
            // Moves the dragged overlay to the end of the list, where later hit tests find it
            // first.
            overlayView.swapWithLast(hitOverlay);
            dragListener.onDragStart(draggedMarker);
            dragging = true;
        }
    }

    @Override
    protected final void onMeasure(int i, int j) {
        super.onMeasure(i, j);
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float f, float f1) {
        // Ignored while GestureHandler is scaling, and for 30 ms after its last event, so movement
        // right after a multi-touch event is dropped. Scrolls only when touchOverlay is visible,
        // then redraws and posts a camera change.
        if (!gestureHandler.scaling) {
            if (motionEvent1.getEventTime() - gestureHandler.lastEventTime < 30)
                return true;
            if (!touchOverlay.isVisible()) {
                scrolling = false;
            } else {
                scrolling = true;
                int i = (int) motionEvent1.getX();
                int j = (int) motionEvent1.getY();
                SdkLog.logVerboseTagged("QMapDelegateImpGLSurfaceView", (new StringBuilder()).append("drag ").append(motionEvent).append(" ").append(motionEvent1).toString());
                // Action 0 is ACTION_DOWN. Other events are divided by touchScale, which is 1
                // here, before scrolling.
                if (touchScale > 0 && motionEvent1.getAction() != 0) {
                    SdkLog.logVerboseTagged("QMapDelegateImpGLSurfaceView", (new StringBuilder()).append("aaaaa  ").append(touchScale).toString());
                    if (DensityHolder.densityType == 2 && DensityHolder.density > 1) {
                        updateTouchOffset((int) ((float) i / touchScale), (int) ((float) j / touchScale));
                    } else {
                        updateTouchOffset((int) ((float) i / touchScale), (int) ((float) j / touchScale));
                    }
                } else {
                    updateTouchOffset(i, j);
                }
                postInvalidate();
                LatLng geoPoint = getCenterLatLng();
                float f2 = getScale();
                CameraPosition cameraPosition = new CameraPosition(geoPoint, f2);
                notifyCameraChange(cameraPosition);
            }
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        WatermarkRenderer tileCanvas = engine.tileCanvas;
        GestureDetector.OnGestureListener onGetureListener = null;
        // Every registered gesture listener sees the tap first, whatever happens next.
        for (Iterator iterator = gestureListeners.iterator(); iterator.hasNext(); ) {
            onGetureListener = (GestureDetector.OnGestureListener) iterator.next();
            onGetureListener.onSingleTapUp(event);
        }

        scrolling = false;
        // A tap that ends a long press is consumed once without further handling.
        if (longPressed) {
            longPressed = false;
        } else {
            try {
                if (infoView != null) {
                    View view = infoView;
                    double left = view.getLeft();
                    double top = view.getTop();
                    double right = view.getRight();
                    double bottom = view.getBottom();
                    Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
                    OverlayView container = overlayView;
                    // With clickTarget set, a tap inside the info window stops here without a map
                    // click. It counts as an info click only when the selected overlay's
                    // isDragging() is true.
                    if ((rect.contains((int) event.getX(), (int) event.getY()))
                        && clickTarget != null) {
                        MapOverlay selectedOverlay = overlayView.selectedOverlay;
                        if (selectedOverlay.isDragging()) {
                            Marker marker = new Marker(selectedOverlay);
                            clickTarget.onInfoClick(marker);
                        }
                        return true;
                    }
                }
                OverlayView overlays = overlayView;
                // A hit overlay whose isDragging() is true is moved to the end of the list, and
                // selectListener is told first when set.
                if (overlays.onTouchOverlay(event)) {
                    MapOverlay tappedOverlay = overlayView.selectedOverlay;
                    if (tappedOverlay != null && tappedOverlay.isDragging()) {
                        Marker marker1 = new Marker(tappedOverlay);
                        if (selectListener != null) {
                            selectListener.onSelect(marker1);
                            overlayView.swapWithLast(tappedOverlay);
                        } else {
                            overlayView.swapWithLast(tappedOverlay);
                        }
                    }
                } else if (inputListener != null) {
                    GeoResult inputListener_geoResult = new GeoResult();
                    screenToGeo((int) event.getX(), (int) event.getY(), inputListener_geoResult);
                    LatLng inputListener_geoPoint = new LatLng(inputListener_geoResult.latitude, inputListener_geoResult.longitude);
                    inputListener.onMapClick(inputListener_geoPoint);
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    requestFocus();
                    InputMethodManager inputmethodmanager = (InputMethodManager) context.getSystemService("input_method");
                    if (inputmethodmanager.isActive()) {
                        inputmethodmanager.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    protected final void onSizeChanged(int i, int j, int k, int l) {
        super.onSizeChanged(i, j, k, l);
        // Keeps the projection's center pixel at the view's middle, so 1080x1920 gives (540, 960).
        Point point = new Point(i / 2, j / 2);
        engine.projection.setCenterPixel(point);
        engine.mapView.setScreenSize(i, j);
        // A pending offset is applied once and cleared, but only when both pendingX and pendingY
        // are non-zero; (0, 50) is left waiting.
        if (cameraController.pendingX != 0) {
            if (cameraController.pendingY != 0) {
                cameraController.applyPendingOffset(cameraController.pendingX, cameraController.pendingY);
                cameraController.pendingX = 0;
                cameraController.pendingY = 0;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        boolean flag = true;

        // The scale bar fades in over 500 ms on ACTION_DOWN and stays shown through setFillAfter;
        // ACTION_UP starts its fade out. This runs even when the map is not interactive.
        switch (motionevent.getAction()) {
            case 0: {
                ScaleBarView scalebarView = scaleBar;
                if (scalebarView.fadeAnimation != null) {
                    scalebarView.fadeAnimation.cancel();
                }
                scalebarView.fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
                scalebarView.fadeAnimation.setDuration(500L);
                scalebarView.fadeAnimation.setFillAfter(true);
                scalebarView.startAnimation(scalebarView.fadeAnimation);
                break;
            }
            case 1:
                scaleBar.fadeOut();
                break;

            default:
                break;
        }

        // Non-interactive views return false, so the touch can go to other views.
        if (DensityHolder.touchEnabled && engine != null) {
            if (!interactive) {
                flag = false;
            } else {
                // Every handled touch first stops a running camera animation.
                stopCamera();
                boolean pinchTap;
                switch (motionevent.getAction()) {
                    // Example: a second finger goes down at 5000 ms with the first at (400, 600).
                    // An up at 5150 ms at (405, 598) is within 200 ms and 10 px, so the map zooms
                    // out.
                    case 1:
                        // A quick two-finger tap zooms out.
                        if (motionevent.getEventTime() - pinchStartTime < 200
                            && ((Math.abs(motionevent.getX(0) - firstPointerDownX) < 10
                            && Math.abs(motionevent.getY(0) - firstPointerDownY) < 10)
                            || (Math.abs(motionevent.getX(0) - secondPointerDownX) < 10
                            && Math.abs(motionevent.getY(0) - secondPointerDownY) < 10))) {
                            if (touchOverlay.isTouchable()) {
                                cameraController.zoomOut();
                            }
                            pinchTap = true;
                        } else {
                            pinchTap = false;
                        }
                        SdkLog.logDebug("ZOOM",
                            "time:"
                                + (motionevent.getEventTime() - pinchStartTime)
                                + "dx:"
                                + Math.abs(motionevent.getX(0) - secondPointerDownX)
                                + "dy:"
                                + Math.abs(motionevent.getY(0) - secondPointerDownY));
                        // Reset after each up, so the next two-finger tap needs a fresh
                        // second-pointer down.
                        pinchStartTime = 0L;
                        secondPointerDownX = 0;
                        secondPointerDownY = 0;
                        break;
                    // 261 is ACTION_POINTER_DOWN for pointer index 1; this records the time and
                    // where both fingers went down.
                    case 261:
                        pinchStartTime = motionevent.getEventTime();
                        firstPointerDownX = motionevent.getX(0);
                        firstPointerDownY = motionevent.getY(0);
                        secondPointerDownX = motionevent.getX(1);
                        secondPointerDownY = motionevent.getY(1);
                        pinchTap = false;
                        break;
                    default:
                        pinchTap = false;
                        break;
                }

                boolean handled;
                // A pinch tap bypasses GestureHandler and only ends its gesture. Otherwise, a
                // consumed event marks the gesture as multi-touch.
                if (!pinchTap) {
                    handled = gestureHandler.onTouchEvent(motionevent);
                    if (handled) {
                        multiTouching = true;
                    }
                } else {
                    gestureHandler.onGestureEnd(motionevent);
                    handled = pinchTap;
                }
                // GestureDetector sees the event only when GestureHandler did not consume it and
                // the gesture has not been multi-touch.
                if (!handled)
                    if (!multiTouching)
                        gestureDetector.onTouchEvent(motionevent);
                // Must run before multiTouching is reset below; otherwise the end of a pinch that
                // also scrolled would report a scroll finish.
                if (motionevent.getAction() == MotionEvent.ACTION_UP)
                    if (scrolling && !multiTouching)
                        if (cameraListener != null) {
                            CameraPosition pos2 = getCenterCameraPosition();
                            notifyCameraFinish(pos2);
                        }
                if (motionevent.getAction() == MotionEvent.ACTION_UP)
                    multiTouching = false;

                // Drag moves place the marker 60 px above the finger and report each move to
                // dragListener.
                if (motionevent.getAction() == MotionEvent.ACTION_MOVE)
                    if (dragging)
                        if (draggedMarker != null) {
                            int j = (int) motionevent.getX();
                            int k = (int) (motionevent.getY() - 60F);
                            GeoResult geoResult1 = new GeoResult();
                            screenToGeo(j, k, geoResult1);
                            LatLng geoPoint1 = new LatLng(geoResult1.latitude, geoResult1.longitude);
                            draggedMarker.setPosition(geoPoint1);
                            dragListener.onDragMove(draggedMarker);
                        }
                if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                    if (longPressed) {
                        longPressed = false;
                    }
                    // The end of a scroll is handed to touchHandler as an empty CameraUpdate.
                    if (scrolling) {
                        scrolling = false;
                        touchHandler.addListener(new CameraUpdate());
                    }
                    dragging = false;
                    if (dragListener != null && draggedMarker != null) {
                        dragListener.onDragEnd(draggedMarker);
                        draggedMarker = null;
                    }
                }
                // setAction changes the caller's event to ACTION_CANCEL, so GestureDetector drops
                // its tap state; super.onTouchEvent below receives the cancel too.
                if (pinchTap) {
                    motionevent.setAction(3);
                    gestureDetector.onTouchEvent(motionevent);
                }
                flag = super.onTouchEvent(motionevent);
            }
        }
        return flag;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final int getPixelHeight() {
        return MapViewState.getScreenHeight();
    }

    @Override
    public final View getView() {
        // Returns the container, not this view, so callers must add the layout to show the map
        // with its controls.
        return overlayLayout;
    }

    @Override
    public final float getScale() {
        // Zoom value read from getAngle; it is the zoom in every CameraPosition built here and the
        // zoomScales index.
        float scale = engine.mapView.getAngle();
        return scale;
    }

    @Override
    public final CameraPosition getCameraPosition() {
        LatLng geoPoint = getCenterLatLng();
        float f = getScale();
        CameraPosition cameraPosition = CameraPosition.builder().target(geoPoint).zoom(f).build();
        return cameraPosition;
    }

    @Override
    public final void setClickable(boolean flag) {
        // Keeps interactive in step with clickable, so turning clicks off also blocks touch
        // gestures and keys.
        interactive = flag;
        super.setClickable(flag);
    }

    @Override
    public final float getTilt() {
        // Upper zoom bound: double tap and type 2 zoom only below it, and clampZoom caps at it.
        float tilt = engine.mapView.getLevel();
        return tilt;
    }

    @Override
    public final float getBearing() {
        // Lower zoom bound used by type 5 and clampZoom.
        float bearing = engine.mapView.getRotation();
        return bearing;
    }

    public final void clearLayers() {
        if (engine.iconCache != null) {
            engine.iconCache.reload();
        }
    }

    @Override
    public final void onDetach() {
        // Removes the info window, polylines and overlays, then redraws; failures are logged, not
        // thrown.
        try {
            clearInfoView();
            engine.iconCache.clear();
            overlayView.clearOverlays();
            invalidate();
        } catch (Exception exception) {
            SdkLog.logError("QMapDelegateImpGLSurfaceView", (new StringBuilder()).append("QMapDelegateImpGLSurfaceView clear erro").append(exception.getMessage()).toString());
        }
    }

    @Override
    public final MapOverlay getOverlayDelegate() {
        return touchOverlay;
    }

    /**
     * Created in the constructor before it is added to overlayLayout; recycle frees its bitmaps.
     */
    CompassOverlay compassOverlay;

    public final void clearInfoView() {
        // Detaches the info window from overlayLayout and clears its background drawable's
        // callback, so the drawable no longer holds the view.
        if (infoView != null) {
            infoView.clearFocus();
            overlayLayout.removeView(infoView);
            if (infoView != null) {
                Drawable background = infoView.getBackground();
                if (background != null) {
                    background.setCallback(null);
                }
                infoView = null;
            }
        }
        // mapElement is cleared even when no info window was showing.
        mapElement = null;
    }

    @Override
    public final void setMapLoadedListener(MapOverlay listener) {
        // Stores the listener in mapOverlay for the message 11 that onDraw posts once.
        mapOverlay = listener;
    }

    /** Brings the scale bar up to date once the map has loaded. */
    final void refreshState() {
        updateScaleBar(this);
    }

    static void advanceTick(MapSurfaceView mapSurfaceView) {
        // Forces a redraw, which also redraws overlayView through the invalidate override below.
        mapSurfaceView.invalidate();
    }

    static void finishFrame(MapSurfaceView mapSurfaceView) {
        // Clearing captureRect makes the next capture in onDraw copy the whole drawing cache.
        mapSurfaceView.captureRect = null;
    }

    /**
     * The markers are drawn by the sibling overlayView, so it is redrawn with every map redraw.
     */
    @Override
    public final void invalidate() {
        super.invalidate();
        if (overlayView != null) {
            overlayView.invalidate();
        }
    }
}
