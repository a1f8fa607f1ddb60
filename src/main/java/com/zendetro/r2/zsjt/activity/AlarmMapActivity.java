/*
 * Shows one alarm on a map: position, type, time and address arrive as intent extras, the
 * coordinates are converted by MapCoordFix.Fix, and the camera is centred at zoom 15 on a marker
 * whose info window AlarmWindow draws. The lifecycle overrides forward each event to the MapView,
 * as the map library requires.
 */
package com.zendetro.r2.zsjt.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zendetro.r2.zsjt.adapter.AlarmWindow;
import com.zendetro.r2.zsjt.utils.Converter;
import com.zendetro.r2.zsjt.utils.MapCoordFix;

public class AlarmMapActivity  extends BaseActivity {

	private MapView mapView;
	private AMap aMap;
	private Button backbtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_map);
		mapView = (MapView) findViewById(R.id.mapview);
		// The MapView must get onCreate before init asks it for the map.
		mapView.onCreate(savedInstanceState);
		init();
		aMap.setInfoWindowAdapter(new AlarmWindow());
		aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放控件
		// Missing coordinate extras default to 0.0.
		double lat = getIntent().getDoubleExtra("lat", 0.0);//取出里面的数据
		double lon = getIntent().getDoubleExtra("lon", 0.0);
		String alarmType = getIntent().getStringExtra("alarmType");
		String alarmTime = getIntent().getStringExtra("alarmTime");
		String address = getIntent().getStringExtra("address");
		
		backbtn=(Button) findViewById(R.id.toPre);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlarmMapActivity.this.finish();
			}
		});
		
		Converter.Point cp = MapCoordFix.Fix(lon, lat, "1");	
		// When the coordinates cannot be converted, only a notice is shown and no marker is added.
		if(cp==null){
			Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The converted point holds longitude as x and latitude as y, so they swap back into
		// LatLng order.
		LatLng trueLatLng = new LatLng(cp.getY(), cp.getX());
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(trueLatLng, 15));
		aMap.clear();
		String addressInfo = "";
		// The trimmed address is split on single spaces and rejoined with line breaks, so 'A B C'
		// shows as three lines under the time.
		String [] strarray = address.trim().split(" " );
		for(int i=0;i<strarray.length;i++){
			if(i==strarray.length-1){
				addressInfo=addressInfo+strarray[i];
			}else{
				addressInfo=addressInfo+strarray[i]+"\n";
			}
		}
		Marker marker = aMap.addMarker(new MarkerOptions()
				.position(trueLatLng)
				.title(alarmType)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_car_online)))
				.snippet("告警时间："+alarmTime+"\n告警位置："+addressInfo));
		// Opens the info window at once, without a tap.
		marker.showInfoWindow();
	}

	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
