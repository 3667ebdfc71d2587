/*
 * Shows one shop on a Baidu map and offers navigation to it. onCreate reads the shop's
 * coordinates, name and address from the launching intent. initView then works out the user's
 * position, sets up the header and the map, and drops a pin with an info window. The info window's
 * button calls startNavi, going from the user's position to the shop. The activity's lifecycle
 * callbacks are passed on to mapView, which onCreate creates before onResume can run.
 */
package com.veldato.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.veldato.activity.base.BaseActivity;
import com.veldato.async.AppContext;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LocationController;
import com.veldato.util.MapNaviUtil;
import com.veldato.util.Logger;
import com.dalbevio.R;

public class MapActivity extends BaseActivity {

	private MapView mapView;
	private BaiduMap baiduMap;
	private Marker marker;
	private LatLng userLatLng;
	private double latitude,longitude;
	private String shopName;
	private String address;
	private InfoWindow infoWindow;

	/**
	 * Missing "lat" or "lng" extras default to 0.0, which puts the pin at latitude 0, longitude 0.
	 * Missing name or address extras leave the info window texts null.
	 */
	private void initExtras(){
		latitude = getIntent().getDoubleExtra("lat",0.0);
		longitude = getIntent().getDoubleExtra("lng",0.0);
		shopName = getIntent().getStringExtra("sname");
		address = getIntent().getStringExtra("address");
		if(Logger.isDebugable()){
			Logger.debug(className,"[initExtras] lat:" + latitude + " lng:" + longitude);
		}
	}

	/**
	 * Adds the pin overlay and opens the info window on it. It then applies two separate status
	 * updates: first it centres the map on the same point, then it sets zoom level 16.
	 */
	private void addMarker(LatLng latLng) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.pin_red);
		MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bitmap);
		marker = (Marker) baiduMap.addOverlay(ooA);
		View v = buildMarkerView(latLng);
		// The -90 y offset lifts the info window above the pin so that it does not cover the icon.
		infoWindow = new InfoWindow(v, latLng, -90);
		baiduMap.showInfoWindow(infoWindow);
		//开课地的 经纬度。
		MapStatusUpdate u3 = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.setMapStatus(u3);
		//设置缩放比例
		u3 = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(u3);
	}

	/**
	 * Inflates the info window view with the application context and no parent, then fills in the
	 * shop name and address.
	 */
	private View buildMarkerView(final LatLng latLng) {
		LayoutInflater inflater = (LayoutInflater) AppContext.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.map_layout_marker, null);
		TextView shopTv = (TextView) v.findViewById(R.id.text_map_marker_sname);
		shopTv.setTextColor(Color.BLACK);
		shopTv.setText(shopName);
		TextView addressTv = (TextView) v.findViewById(R.id.text_map_marker_address);
		addressTv.setText(address);
		Button naviBtn = (Button) v.findViewById(R.id.btn_map_marker);
		naviBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// userLatLng is read when the button is clicked, so it holds whatever initView
				// stored.
				startNavi(userLatLng, latLng);
			}
		});
		return v;
	}

	private void initView(){
		String la = LocationController.getInstance().getLa();
		String lo = LocationController.getInstance().getLo();

		// Unless both stored coordinate strings are present, a fixed fallback position becomes the
		// navigation start point.
		if(TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)){
			userLatLng = new LatLng(39.915112,116.403963);
		}else{
			userLatLng = new LatLng(Double.valueOf(la),Double.valueOf(lo));
		}

		KeZhanHeaderView headerView = (KeZhanHeaderView) this.findViewById(R.id.header_map);
		headerView.updateType(1);
		headerView.setTitle(R.string.courseDetail_address);
		headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				MapActivity.this.finish();
			}
		});

		//init map
		mapView = (MapView) this.findViewById(R.id.baidu_map);
		// Hides the map's built-in ZoomControls and any ImageView children.
		int count = mapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		baiduMap = mapView.getMap();
		// Reads the latitude and longitude fields, so initExtras must already have run.
		showShopLocation();
	}

	private void showShopLocation(){
		LatLng shopLocation = new LatLng(latitude,longitude);
		addMarker(shopLocation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		// initExtras must come before initView, which places the pin from the extras.
		initExtras();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		// Here the map is paused before super.onPause, and onDestroy likewise destroys it before
		// super.onDestroy. In onResume the order is the other way round, with super first.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 启动地图 进行导航。
	 */
	public void startNavi(LatLng startLatLng,LatLng endLatLng) {

		String from = this.getResources().getString(R.string.map_from);
		String to = this.getResources().getString(R.string.map_to);

		double startLat = startLatLng.latitude;
		double startLng = startLatLng.longitude;
		double endLat = endLatLng.latitude;
		double endLng = endLatLng.longitude;

		// Baidu Maps gets both the start and end points. Gaode is tried only when Baidu is not
		// installed and gets only the destination. If neither is installed, nothing happens.
		if (MapNaviUtil.isIntallBaiduMap()) {
			MapNaviUtil.openBaiduMap(MapActivity.this, startLat, startLng,endLat,endLng, shopName);
		} else if (MapNaviUtil.isIntallGaodeMap()) {
			MapNaviUtil.openGaodeMap(MapActivity.this, endLat, endLng, shopName);
		}
	}

}
