/*
 * Activity that asks for one location fix, shows its address or coordinates and, on confirm,
 * returns it as a JSON string in the resultData extra with RESULT_OK. onCreate wires the views and
 * starts LocationService; the listener stores a good fix in selected and enables the confirm
 * button, which stays disabled otherwise, so the click handler only runs once selected is set.
 */
package com.quaralia.baidumap.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.quaralia.app.R;
import com.quaralia.baidumap.utils.LocationService;
import com.google.gson.JsonObject;

/**
 * 选择位置页：定位当前位置并显示，确认后把位置（百度经纬度、地址）作为resultData返回
 * 参数：PAGE_TITLE 标题，RIGHT_TEXT 确认按钮文字
 */
public class BaiduMapView extends Activity {
    private LocationService locationService;
    private JsonObject selected;
    private TextView tvLocation;
    private Button btnConfirm;

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first callback ends locating, so later fixes are not delivered to this page.
            locationService.unregisterListener(this);
            locationService.stop();
            // A null location maps to type 0, which matches none of the accepted types and lands
            // in the failure branch.
            int type = location == null ? 0 : location.getLocType();
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation) {
                // Result shape: latitude, longitude and address properties, with the address
                // copied as the SDK gave it.
                selected = new JsonObject();
                selected.addProperty("latitude", location.getLatitude());
                selected.addProperty("longitude", location.getLongitude());
                selected.addProperty("address", location.getAddrStr());
                // Without an address the text falls back to "lat,lng", e.g. 31.2,121.4.
                tvLocation.setText(TextUtils.isEmpty(location.getAddrStr())
                        ? location.getLatitude() + "," + location.getLongitude() : location.getAddrStr());
                btnConfirm.setEnabled(true);
            } else {
                tvLocation.setText(R.string.baidumap_location_fail);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap);
        String title = getIntent().getStringExtra("PAGE_TITLE");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.baidumap_title) : title);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        tvLocation = findViewById(R.id.tv_location);
        btnConfirm = findViewById(R.id.btn_confirm);
        String rightText = getIntent().getStringExtra("RIGHT_TEXT");
        if (!TextUtils.isEmpty(rightText)) {
            btnConfirm.setText(rightText);
        }
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("resultData", selected.toString()));
            finish();
        });
        // The application context is passed so the location client does not hold this activity.
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(listener);
        locationService.start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops again in case the page closes before any fix arrives.
        locationService.unregisterListener(listener);
        locationService.stop();
        super.onDestroy();
    }
}
