/*
 * Plugin action that either reports the device location through the Baidu location SDK or opens
 * the BaiduMapView screen, chosen by the method argument. Location requests share one lazily
 * created LocationService. Each request registers its own listener and increments
 * pendingListeners. On its first delivered result, each listener builds a JSON payload or a
 * failure, unregisters itself and decrements the count. At zero the service is stopped and
 * dropped, so the next request builds a new one, while map opening only forwards arguments as
 * intent extras.
 */
package com.quaralia.baidumap.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.quaralia.baidumap.utils.LocationService;
import com.quaralia.baidumap.view.BaiduMapView;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.plugin.PluginAction;
import com.google.gson.JsonObject;

import java.util.Map;

public class LocationAction extends PluginAction {

    public static final String[] PERMISSION_LOCATION = {
            "com.android.launcher.permission.READ_SETTINGS",
            "com.android.launcher.permission.WRITE_SETTINGS",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET"
    };

    /**
     * This is created lazily and set back to null once every waiting request has had its result,
     * so a later request builds a fresh service.
     */
    private LocationService locationService;

    /**
     * Number of listeners registered on locationService that are still waiting for a result.
     */
    private int pendingListeners;

    @Override
    public void invoke(Context context, Map<String, String> args, SimpleCallBack<JsonObject> callBack) {
        // checkNotNull from the base class guards args and callBack; when it returns false,
        // nothing else runs.
        if (!checkNotNull(args, callBack)) {
            return;
        }
        String method = args.get("method");
        if (TextUtils.equals("location", method)) {
            location(context, args, callBack);
        } else if (TextUtils.equals("openMap", method)) {
            openBaiduMap(context, args);
        } else {
            // Any method other than openMap, including a missing one, falls back to a location
            // request.
            location(context, args, callBack);
        }
    }

    private void openBaiduMap(Context context, Map<String, String> args) {
        // Each option reads the lowercase key first and falls back to the upper-case key, which is
        // also the extra name written below. A present lowercase key wins even when its value is
        // null.
        String pageTitle = args.containsKey("pagetitle") ? args.get("pagetitle") : args.get("PAGE_TITLE");
        String selectType = args.containsKey("selecttype") ? args.get("selecttype") : args.get("SELECT_TYPE");
        String rightText = args.containsKey("righttext") ? args.get("righttext") : args.get("RIGHT_TEXT");
        String rightImg = args.containsKey("rightimg") ? args.get("rightimg") : args.get("RIGHT_IMG");
        String locationTime = args.containsKey("locationtime") ? args.get("locationtime") : args.get("LOCATION_TIME");
        // requestcode has no upper-case fallback and is parsed with 0 as the default given to
        // parse2int. The final call casts context to Activity, so this path needs an Activity
        // context.
        String requestCode = args.get("requestcode");

        // Empty or absent values are left out, so BaiduMapView gets no extra for them.
        Intent intent = new Intent(context, BaiduMapView.class);
        if (!TextUtils.isEmpty(pageTitle)) {
            intent.putExtra("PAGE_TITLE", pageTitle);
        }
        if (!TextUtils.isEmpty(selectType)) {
            intent.putExtra("SELECT_TYPE", selectType);
        }
        if (!TextUtils.isEmpty(rightText)) {
            intent.putExtra("RIGHT_TEXT", rightText);
        }
        if (!TextUtils.isEmpty(rightImg)) {
            intent.putExtra("RIGHT_IMG", rightImg);
        }
        if (!TextUtils.isEmpty(locationTime)) {
            intent.putExtra("LOCATION_TIME", locationTime);
        }
        ((Activity) context).startActivityForResult(intent, StringUtil.parse2int(requestCode, 0));
    }

    private void location(Context context, Map<String, String> args, SimpleCallBack<JsonObject> callBack) {
        // Without the permissions checked for type 0, the request fails at once with code 0, and
        // no service or listener is created.
        if (!PermissionUtil.checkPermissionAllGrantedForType(context, 0)) {
            callBack.onFailure(0, "百度组件定位失败,请先获取位置权限", null);
            return;
        }
        // Offline results are allowed unless isallowofflinelocation is exactly "0"; an absent key
        // or any other value allows them.
        final boolean isAllowOfflineLocation = !TextUtils.equals(args.get("isallowofflinelocation"), "0");
        if (locationService == null) {
            // The application context keeps the shared, longer-lived service from holding the
            // calling Activity.
            locationService = new LocationService(context.getApplicationContext());
        }
        // The count is raised before registering, so the listener's later decrement always has a
        // matching increment.
        pendingListeners++;
        locationService.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is treated as type 0, which the check below routes to failure.
                int locType = location != null ? location.getLocType() : 0;
                // When offline results are disallowed, an offline fix is ignored, and this
                // listener stays registered waiting for a later result.
                if (!isAllowOfflineLocation && location != null && locType == BDLocation.TypeOffLineLocation) {
                    return;
                }
                JsonObject json = new JsonObject();
                // Success needs a non-null location whose type is not 0, 62, 67 or 167. Any of
                // those goes to onFailure with the type appended to the message and an empty JSON
                // object.
                if (location != null && locType != 62 && locType != 67 && locType != 167 && locType != 0) {
                    json.addProperty("time", location.getTime());     // 获取定位时间
                    json.addProperty("locType", location.getLocType());   // 获取定位类型
                    json.addProperty("locType_description", location.getLocTypeDescription());   // 获取定位类型描述
                    json.addProperty("latitude", location.getLatitude());    // 获取纬度信息
                    json.addProperty("longitude", location.getLongitude());    // 获取经度信息
                    json.addProperty("radius", location.getRadius());    // 获取定位精准度
                    json.addProperty("countryCode", location.getCountryCode());    // 国家码
                    json.addProperty("country", location.getCountry());    // 国家名称
                    json.addProperty("province", location.getProvince());    // 获取省份
                    json.addProperty("cityCode", location.getCityCode());    // 城市编码
                    json.addProperty("city", location.getCity());    // 城市
                    json.addProperty("district", location.getDistrict());    // 区县
                    json.addProperty("street", location.getStreet());    // 街道
                    json.addProperty("streetNumber", location.getStreetNumber());    // 街道门盘号
                    json.addProperty("address", location.getAddrStr());    // 地址信息
                    json.addProperty("adCode", location.getAdCode());    // 区域代码
                    json.addProperty("userIndoorState", location.getUserIndoorState());    // 获取室内定位状态
                    json.addProperty("direction", location.getDirection());    // 获取方向信息
                    json.addProperty("location_describe", location.getLocationDescribe());    // 位置语义化信息
                    // Each POI name is followed by a semicolon, so names A and B give "A;B;", and
                    // no POIs give an empty string.
                    String poi = "";
                    if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                        for (int i = 0; i < location.getPoiList().size(); i++) {
                            Poi p = location.getPoiList().get(i);
                            poi = poi + p.getName() + ";";
                        }
                    }
                    json.addProperty("poi", poi);
                    // Only GPS and network fixes get the extra fields and a describe text; other
                    // successful types carry just the common fields.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        json.addProperty("speed", location.getSpeed());    // 单位：公里每小时
                        json.addProperty("satellite", location.getSatelliteNumber());    // 获取卫星数
                        json.addProperty("height", location.getAltitude());    // 获取海拔高度信息，单位米
                        json.addProperty("status", location.getGpsAccuracyStatus());    // 获取GPS质量评估
                        json.addProperty("describe", "gps定位成功");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        // Network fixes include height only when the SDK reports an altitude.
                        if (location.hasAltitude()) {
                            json.addProperty("height", location.getAltitude());
                        }
                        json.addProperty("operators", location.getOperators());    // 运营商信息
                        json.addProperty("describe", "网络定位成功");
                    }
                    callBack.onResponse(json);
                } else {
                    callBack.onFailure(0, "百度组件定位失败:" + locType, json);
                }
                // After the first delivered result, success or failure, this listener is removed,
                // so each request gets one callback. The service is torn down when none is left.
                if (locationService != null) {
                    locationService.unregisterListener(this); //注销掉监听
                    // The count is clamped at zero so it cannot go negative. Setting
                    // locationService to null is what makes the next location call create a new
                    // service.
                    if (--pendingListeners <= 0) {
                        pendingListeners = 0;
                        locationService.stop(); //停止定位服务
                        locationService = null;
                    }
                }
            }
        });
        // start runs on every request, even when the service is already running for an earlier
        // request that is still waiting.
        locationService.start();
    }
}
