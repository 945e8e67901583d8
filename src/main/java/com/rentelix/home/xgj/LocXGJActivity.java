/*
 * Shows an order's route and a position marker on a Tencent map. onCreate reads the order id,
 * builds the Volley queue, sets up the top bar and map controller, then requests map data for that
 * id. parseOrderData turns the response's "orderExpress" points into one polyline, places a marker
 * at "center" and moves the camera there. The map listener callbacks are all empty, and onDestroy
 * stops the queue.
 */
package com.rentelix.home.xgj;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.mapsdk.render.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.MapViewController;
import com.tencent.tencentmap.mapsdk.map.OnMapCameraChangeListener;
import com.tencent.tencentmap.mapsdk.map.OnMapClickListener;
import com.tencent.tencentmap.mapsdk.map.OnMapLoadedListener;
import com.tencent.tencentmap.mapsdk.map.OnMapLongClickListener;
import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocXGJActivity extends MapActivity implements OnMapClickListener,
		OnMapLongClickListener, OnMapCameraChangeListener, OnMapLoadedListener {

	private Context context;
	private String orderId;
	private MapView mapView;
	private MapViewController mapController;
	private RequestQueue requestQueue;
	private String orderUrl = "https://server.example/index.php?g=api&c=steward&m=map_data";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loc_xgj_view);
		context = this;
		// The order id comes from the "oid" extra; with no extras orderId stays null.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			orderId = extra.getString("oid");
		}
		// The queue must exist before loadOrderData runs; onDestroy stops it before the superclass
		// teardown.
		requestQueue = Volley.newRequestQueue(context);
		initTopBar();
		initMap();
		loadOrderData();
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	private void initMap() {
		this.mapView = (MapView) findViewById(R.id.mapview);

		this.mapController = this.mapView.getController();
		// Zoom level 15 is fixed here and is never changed by the code below.
		this.mapController.setZoom(15);
		this.mapController.setOnMapLongClickListener(this);
		this.mapController.setOnMapClickListener(this);
		this.mapController.setOnMapCameraChangeListener(this);
		this.mapController.setOnMapLoadedListener(this);
		
	}
	
	private void initTopBar() {
		ImageView leftIcon = (ImageView) findViewById(R.id.top_left_icon);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(new LocXGJBackClickListener(this));
		ImageView rightIcon = (ImageView) findViewById(R.id.top_right_icon);
		rightIcon.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.xgj_loc);
	}

	private void loadOrderData() {
		// If orderId is null, %s formats it as the text "null", so the request still goes out with
		// id=null.
		String url = String.format(orderUrl + "&id=%s", orderId);
		CommonUtils.getRequest(context, new LocXGJVolleyCallback(this), requestQueue, url, null);
	}
	
	/**
	 * Any missing key or malformed value throws; the catch only logs it, so drawing stops at
	 * whatever step failed.
	 */
	protected void parseOrderData(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONArray express = json.getJSONArray("orderExpress");
			PolylineOptions line = new PolylineOptions();
			for (int i = 0; i < express.length(); i++) {
				// optJSONObject returns null for a non-object entry, and the getDouble on it then
				// ends the whole parse before the polyline is added.
				JSONObject node = express.optJSONObject(i);
				double lng = node.getDouble("lng");
				double lat = node.getDouble("lat");
				LatLng pt = new LatLng(lat, lng);
				line.add(pt);
			}
			mapView.addPolyline(line);
			// These user keys must be present or parsing stops, even though the marker below is
			// placed at the center point.
			double lat = json.getDouble("user_lat");
			double lng = json.getDouble("user_lng");
			LatLng p = new LatLng(lat, lng);
			JSONObject center = json.getJSONObject("center");
			lng = center.getDouble("lng");
			lat = center.getDouble("lat");
			p = new LatLng(lat, lng);
			mapView.addMarker(new MarkerOptions().position(p).title("小管家实时位置")
	    				.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker()).draggable(true));
			// GeoPoint takes integer microdegrees, for example lat 31.2304 becomes 31230400; the
			// cast truncates beyond six decimals.
			GeoPoint cp = new GeoPoint((int)(lat*1E6), (int)(lng*1E6));
			mapView.refresh();
			mapController.setCenter(cp);
		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
		}
	}

	/**
	 * The empty listener methods exist only because initMap registers this activity for these map
	 * events.
	 */
	@Override
	public void onMapClick(LatLng point) {
		
	}

	@Override
	public void onMapLongClick(LatLng point) {
		
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		
	}

	@Override
	public void onMapLoaded() {
		
	}
	
}
