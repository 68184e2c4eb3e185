/*
 * Lets the user pick a point by panning a Baidu map under a fixed center marker; whenever the map
 * settles, its center is reverse-geocoded and the returned address, coordinate and first POI name
 * are shown and stored. The start point comes from "latitude"/"longitude" string extras when both
 * are non-blank, otherwise from the application's location. onGetReverseGeoCodeResult writes
 * mEndNode, address and locationName, and the confirm click reads them back as RESULT_OK extras.
 * The MapView has to follow the activity lifecycle, and the geocoder is released in onDestroy.
 */
package com.iflytek.cip.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cip.R;
import com.iflytek.cip.application.CIPApplication;
import com.iflytek.cip.customview.ZoomControlView;
import com.iflytek.cip.domain.Region;
import com.iflytek.cip.domain.ZoneNameBean;

/**
 * 选位置
 */
public class ReportPointOnMapActivity extends FragmentActivity implements
		 OnGetGeoCoderResultListener, Handler.Callback, View.OnClickListener {

	private static final int COLLECT_LOGIN_REQUEST_CODE = 20004;
	private BaiduMap mBaiduMap = null;
	/**
	 * Coordinate returned on confirm; first set in location(), then replaced by each successful
	 * reverse-geocode result.
	 */
	private LatLng mEndNode;
	private ZoomControlView mZoomControlView;
	/**
	 * Application location fetched with getBdLocation(true) in onCreate; locSelf may replace it
	 * with getBdLocation(false) when its address is blank.
	 */
	private BDLocation mLocation;
	private Region mArea;
	private Region mStreet;
	private MapView mMapView;
	private GeoCoder mSearch = null;
	private TextView mTvAddress;
	/**
	 * Last reverse-geocoded address, returned as "address"; the delete button resets it to "".
	 */
	private String address = "";
	private LinearLayout mLoc;

	private LinearLayout back_button;// 返回按钮
	private Handler mHandler;
	private CIPApplication mApp;
	private ImageButton mLocationDeleteBtn;// 搜索框
	private static final int CHOSEZONE = 66666;
	private ZoneNameBean mZone;
	private LinearLayout ll_info;

	private ZoneNameBean mZone1;
	/**
	 * Name of the first POI in the latest successful reverse geocode, returned as "name"; stays ""
	 * until a result carries a non-null first POI.
	 */
	private String locationName = "";
	private static final int CHOSEADDRESS = 77777;
	private String choseAddress = "";
	private LatLng choseAddressLatlng;
	private String communityMc;
	private Button mBtnOk;
	private ImageView mCenterIv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before setContentView because the inflated layout contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_pick_point2);
		initView();
		// mApp must be assigned before initMap, since location() falls back to
		// mApp.getBdLocation(false).
		mApp = (CIPApplication) getApplication();
		mLocation = mApp.getBdLocation(true);
		initMap();
		// The handler consumes every message in handleMessage without acting on it.
		mHandler = new Handler(this);
	}

	private void initView() {
		mCenterIv=(ImageView) findViewById(R.id.mCenterIv);
		mZoomControlView = (ZoomControlView) findViewById(R.id.zoomControlView);// 缩放控件
		mTvAddress = (TextView) findViewById(R.id.tv_address);// 显示地址的textview
		back_button = (LinearLayout) findViewById(R.id.topbar_back_button);// 返回按钮
		back_button.setOnClickListener(this);
		mBtnOk = (Button) findViewById(R.id.feedback_submit);// 确定按钮
		mBtnOk.setOnClickListener(this);
		mLoc = (LinearLayout) findViewById(R.id.ll_loc);// 定位
		mLoc.setOnClickListener(this);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		mMapView = (MapView) findViewById(R.id.mv_map);
		mLocationDeleteBtn = (ImageButton) findViewById(R.id.delete_btn);
		mLocationDeleteBtn.setOnClickListener(this);// 删除按钮
	}

	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);// 隐藏地图缩放按钮
		mZoomControlView.setMapView(mBaiduMap);// 设置缩放
		// 地址解析器
		mSearch = GeoCoder.newInstance();
		String address=getIntent().getStringExtra("address");
		String latitude=getIntent().getStringExtra("latitude");
		String longitude=getIntent().getStringExtra("longitude");
		// Both coordinates must be present to be used; for example "31.8" and "117.2" are parsed
		// to doubles and the passed address is shown at once, while non-numeric text makes
		// parseDouble throw.
		if(StringUtils.isNotBlank(latitude)&&StringUtils.isNotBlank(longitude)){
			BDLocation bd=new BDLocation();
			bd.setLatitude(Double.parseDouble(latitude));
			bd.setLongitude(Double.parseDouble(longitude));
			mTvAddress.setText(address);
			location(bd);
		}else{
			location(mLocation);// 定位
		}
		mSearch.setOnGetGeoCodeResultListener(this);
		// Only the finish callback does work, so each pan or zoom that settles, rather than every
		// frame of it, starts one reverse geocode of the new center.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				updateMapState(arg0);
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_btn:
			// Clearing removes both the shown text and the stored address, so a later confirm
			// returns "" for address while the coordinate and name stay.
			mTvAddress.setText("");
			address = "";
			break;
		case R.id.ll_loc:
			locSelf();// 自己定位
			break;
		case R.id.topbar_back_button:
			finish();// 返回地图界面
			break;
		case R.id.feedback_submit:
			// The coordinate and name come from the last successful reverse geocode, or from
			// location() if none has succeeded yet.
			Intent intent = new Intent();
			intent.putExtra("latitude", mEndNode.latitude);
			intent.putExtra("longitude", mEndNode.longitude);
			intent.putExtra("address", address);
			intent.putExtra("name", locationName);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 自定义定位
	 */
	private void locSelf() {

		// Nothing happens without a location; a cached one with a blank address is swapped for
		// getBdLocation(false) before use.
		if (mLocation != null && mMapView != null) {
			if (StringUtils.isBlank(mLocation.getAddress().address)) {
				mLocation = mApp.getBdLocation(false);
			}
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(mLocation.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(mLocation.getLatitude())
					.longitude(mLocation.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);

			// Recenters with newLatLng, keeping the current zoom, unlike location(), which also
			// sets zoom 17.
			LatLng ll = new LatLng(mLocation.getLatitude(),
					mLocation.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}

	// 根据中点坐标查询地址
	private void updateMapState(MapStatus status) {
		// The marker lift plays first, then status.target is reverse-geocoded; the answer arrives
		// in onGetReverseGeoCodeResult.
		anima();
		LatLng mCenterLatLng = status.target;
		double lat = mCenterLatLng.latitude;
		double lng = mCenterLatLng.longitude;
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(
				lat, lng)));
	}
	  /**
     * 中心图标上移动画
     */
    void anima() {
        // Moves the center icon 25 pixels up over 200 ms; with no fill-after set, it springs back
        // when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0, 0, -25);
        translateAnimation.setDuration(200);
        mCenterIv.startAnimation(translateAnimation);
}

	/**
	 * 第一次定位
	 * 
	 * @param mLocation
	 */
	private void location(BDLocation mLocation) {
		// The parameter shadows the field: a passed location with a blank address is replaced by
		// the application's location, and its own coordinates are not used.
		if (StringUtils.isBlank(mLocation.getAddress().address)) {
			mLocation = mApp.getBdLocation(false);
		}
		// Centers the map at zoom 17 and also reverse-geocodes the same point, so the address
		// appears without the user moving the map.
		mEndNode = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
				mEndNode, 17);
		mBaiduMap.animateMapStatus(u);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(
				mLocation.getLatitude(), mLocation.getLongitude())));
	}

	// 根据搜索的地址查询坐标
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// A null or failed result only shows a toast; address, mEndNode and locationName keep their
		// previous values.
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
		} else {
			// On success the confirmed coordinate becomes the geocoder's own location, so it stays
			// paired with the address shown.
			mEndNode = reverseGeoCodeResult.getLocation();
			address = reverseGeoCodeResult.getAddress();
			mTvAddress.setText(address);
			// Only the first POI is used; a null or empty list, or a null first entry, leaves the
			// previous locationName in place.
			if (reverseGeoCodeResult.getPoiList() != null && !reverseGeoCodeResult.getPoiList().isEmpty()) {
				if (reverseGeoCodeResult.getPoiList().get(0) != null) {
					locationName = reverseGeoCodeResult.getPoiList().get(0).name;
				}
			}

		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// MapView pause and resume are forwarded alongside the activity's.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map view is destroyed, the map reference dropped and the geocoder destroyed, so none
		// of them may be used after this.
		mMapView.onDestroy();
		mBaiduMap = null;
		mSearch.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Shows the returned address and zooms to 18 on the returned point, with missing
		// coordinates defaulting to 0.0; the stored address changes only when a reverse geocode of
		// the new center succeeds.
		case CHOSEADDRESS:
			if (Activity.RESULT_OK == resultCode) {
				choseAddress = data.getStringExtra("address");
				mTvAddress.setText(choseAddress);
				choseAddressLatlng = new LatLng(
						data.getDoubleExtra("latitude", 0.0),
						data.getDoubleExtra("longitude", 0.0));
				// 定位到新的位置
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
						choseAddressLatlng, 18);
				mBaiduMap.animateMapStatus(u);
			}
			break;
		}
	}

}
