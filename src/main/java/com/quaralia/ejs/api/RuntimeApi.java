/*
 * Exposes native runtime functions to web pages as the "runtime" bridge module. callMethod routes
 * each JavaScript call by name to one handler, and each handler answers through the Callback with
 * applySuccess or applyFail, sometimes later from a network or plugin callback. The single
 * provider field supplies app key, platform, security and user data to several handlers.
 * Geolocation tries a routed map plugin first, then the system LocationManager, and can then fetch
 * an address over HTTP. startLocationUpdate and stopLocationUpdate form a pair keyed by the login
 * id and app key, and both also change the location indicator in the page chrome.
 */
package com.quaralia.ejs.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.JsonUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.core.util.gis.CoordMath;
import com.quaralia.core.util.gis.CoordinateUtils;
import com.quaralia.core.util.gis.MyLatLngPoint;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.ejs.R;
import com.quaralia.ejs.control.EJSActualLocationManager;
import com.quaralia.ejs.h5applets.view.IEpth5AppletsFragment;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.jsbridge.JSApiEnable;
import com.quaralia.ejs.restapi.IHttpApi;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RuntimeApi implements IBridgeImpl {
    /**
     * Name under which this module is registered with the bridge; pages call methods as
     * "runtime.<method>".
     */
    public static String RegisterName = "runtime";
    /**
     * Resolved once per instance through the service loader and shared by getAppKey,
     * getPlatformUrl, securityType, platform, pluginIsEnable and both location-update handlers.
     */
    private final ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    @Override
    public void callMethod(String method, IEJSFragment fragment, EJSWebView webView
            , final JSONObject params, final Callback callback) {
        // Unknown method names fall to the default branch and do nothing, so the callback is never
        // invoked for them; any name added here should also be added to provideMethodNames.
        switch (method) {
            case "getAppKey":
                getAppKey(fragment, webView, params, callback);
                break;
            case "getPlatformUrl":
                getPlatformUrl(fragment, webView, params, callback);
                break;
            case "launchApp":
                launchApp(fragment, webView, params, callback);
                break;
            case "getAppVersion":
                getAppVersion(fragment, webView, params, callback);
                break;
            case "getEjsVersion":
                getEjsVersion(fragment, webView, params, callback);
                break;
            case "getPluginVersion":
                getPluginVersion(fragment, webView, params, callback);
                break;
            case "checkUpdate":
                checkUpdate(fragment, webView, params, callback);
                break;
            case "getGeolocation":
                getGeolocation(fragment, webView, params, callback);
                break;
            case "clearCache":
                clearCache(fragment, webView, params, callback);
                break;
            case "clipboard":
                clipboard(fragment, webView, params, callback);
                break;
            case "openUrl":
                openUrl(fragment, webView, params, callback);
                break;
            case "log":
                log(fragment, webView, params, callback);
                break;
            case "logPanel":
                logPanel(fragment, webView, params, callback);
                break;
            case "isApplicationExist":
                isApplicationExist(fragment, webView, params, callback);
                break;
            case "openSetting":
                openSetting(fragment, webView, params, callback);
                break;
            case "securityType":
                securityType(fragment, webView, params, callback);
                break;
            case "platform":
                platform(fragment, webView, params, callback);
                break;
            case "pluginIsEnable":
                pluginIsEnable(fragment, webView, params, callback);
                break;
            case "canIUse":
                canIUse(fragment, webView, params, callback);
                break;
            case "startLocationUpdate":
                startLocationUpdate(fragment, webView, params, callback);
                break;
            case "stopLocationUpdate":
                stopLocationUpdate(fragment, webView, params, callback);
                break;
            default:
                break;
        }
    }

    /**
     * 获取appkey
     */
    public void getAppKey(final IEJSFragment fragment, final EJSWebView webView, final JSONObject params, final Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("appKey", sCommonInfoProvider.getAppKey());
        callback.applySuccess(resultMap);
    }

    /**
     * 获取平台url
     */
    public void getPlatformUrl(final IEJSFragment fragment, final EJSWebView webView, final JSONObject params, final Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("platformUrl", sCommonInfoProvider.getPlatformRestUrl());
        callback.applySuccess(resultMap);
    }

    /**
     * 唤起第三方app
     */
    public void launchApp(final IEJSFragment fragment, final EJSWebView webView, final JSONObject params, final Callback callback) {
        // optString returns an empty string for missing keys, so each field below is tested with
        // TextUtils.isEmpty rather than for null.
        String packageName = params.optString("packageName");
        String className = params.optString("className");
        String actionName = params.optString("actionName");
        String scheme = params.optString("scheme");
        String data = params.optString("data");
        Intent intent = null;
        try {
            // Target precedence is packageName, then actionName, then scheme; for example, a call
            // with both packageName and scheme launches by package and ignores the scheme.
            if (!TextUtils.isEmpty(packageName)) {
                intent = RuntimeUtil.getLaunchAppIntent(fragment.getPageControl().getActivity(), packageName, className);
            } else if (!TextUtils.isEmpty(actionName)) {
                intent = new Intent(actionName);
            } else if (!TextUtils.isEmpty(scheme)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            }
            if (null != intent) {
                // The optional payload is passed to the launched app as a single string extra
                // named "data".
                if (!TextUtils.isEmpty(data)) {
                    intent.putExtra("data", data);
                }
                fragment.getPageControl().getActivity().startActivity(intent);
                callback.applySuccess();
            } else {
                // None of packageName, actionName or scheme was supplied, so there is nothing to
                // launch.
                callback.applyFail(fragment.getPageControl().getContext().getString(R.string.status_request_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * 返回当前app的版本
     */
    public void getAppVersion(final IEJSFragment fragment, final EJSWebView webView, final JSONObject params, final Callback callback) {
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("version", RuntimeUtil.getVersionName(fragment.getPageControl().getActivity()));
        callback.applySuccess(resultData);
    }

    /**
     * 返回EJS框架的版本
     */
    public void getEjsVersion(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        // Fixed version string of the bridge framework, returned as-is without reading any build
        // metadata.
        Map<String, Object> resultData = new HashMap<>(1);
        resultData.put("version", "4.2.2.233-sp1");
        callback.applySuccess(resultData);
    }

    /**
     * 获取插件版本
     */
    public void getPluginVersion(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        String pluginName = params.optString("pluginName");
        String version = "";
        if (!TextUtils.isEmpty(pluginName)) {
            // The class name is built from the plugin name; for example pluginName "ejs" reads
            // VERSION_NAME from "com.quaralia.ejs.BuildConfig".
            String buildConfigName = "com.quaralia." + pluginName + ".BuildConfig";
            String fieldName = "VERSION_NAME";
            version = (String) ReflectUtil.getField(buildConfigName, fieldName);
        }
        Map<String, Object> resultData = new HashMap<>();
        // A null result from the reflective lookup is reported as an empty version string instead
        // of null.
        resultData.put("version", version != null ? version : "");
        callback.applySuccess(resultData);
    }

    @Deprecated
    public void checkUpdate(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        // Always fails with a fixed message; kept only so that existing callers get an answer.
        callback.applyFail("V3.1.7开始不再提供");
    }

    /**
     * 获取当前位置
     */
    public void getGeolocation(final IEJSFragment fragment, final EJSWebView webView, final JSONObject params, final Callback callback) {
        // isShowDetail is true only for the exact string "1"; coordinate defaults to 1 when
        // absent, and 1 keeps the provider's coordinate system while any other value asks for
        // WGS84.
        final boolean isShowDetail = "1".equals(params.optString("isShowDetail", "0"));
        final int coordinate = params.optInt("coordinate", 1);
        // Without location permission the runtime request is started and the call fails at once;
        // the page has to call again after the user grants it.
        if (!PermissionUtil.checkPermissionAllGranted(fragment.getPageControl().getContext(), PermissionUtil.PERMISSION_LOCATION)) {
            PermissionUtil.startRequestPermissions(fragment.getPageControl().getActivity(), PermissionUtil.PERMISSION_LOCATION, PermissionUtil.REQUESTCODE_PERMISSION_LOCATION);
            callback.applyFail(fragment.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }

        Map<String, String> routerParam = new HashMap<>();
        routerParam.put("method", "location");
        // First attempt goes through the map plugin via the router; every failure path of that
        // attempt falls back to gpsLocation, so the callback is still answered once.
        PluginRouter.getInstance().route(fragment.getPageControl().getContext(), "baidumap.provider.location", routerParam, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data == null) {
                    gpsLocation(fragment, webView, callback, isShowDetail, coordinate);
                } else {
                    double longitude = data.get("longitude").getAsDouble();
                    double latitude = data.get("latitude").getAsDouble();
                    // A longitude or latitude equal to Double.MIN_VALUE is treated as no fix and
                    // also falls back to gpsLocation.
                    if (longitude != Double.MIN_VALUE && latitude != Double.MIN_VALUE) {
                        if (coordinate != 1) {
                            // The plugin result is treated as GCJ-02 only when it says "gcj02";
                            // any other or missing tag is converted as BD-09.
                            if (data.has("coordinate")
                                    && TextUtils.equals("gcj02", data.get("coordinate").getAsString())) {
                                double[] params = CoordinateUtils.gcj02ToWGS84(longitude, latitude);
                                longitude = params[0];
                                latitude = params[1];
                            } else {
                                double[] params = CoordinateUtils.bd09ToWGS84(longitude, latitude);
                                longitude = params[0];
                                latitude = params[1];
                            }
                            // The converted values overwrite the plugin's fields in place and the
                            // coordinate tag is set to "wgs84", so the page receives the plugin
                            // object with its other fields unchanged.
                            data.addProperty("longitude", longitude);
                            data.addProperty("latitude", latitude);
                            data.addProperty("coordinate", "wgs84");
                        }
                        callback.applySuccess(data);
                    } else {
                        gpsLocation(fragment, webView, callback, isShowDetail, coordinate);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable JsonObject data) {
                gpsLocation(fragment, webView, callback, isShowDetail, coordinate);
            }
        });
    }

    /**
     * 定位的另一种方式
     */
    @SuppressLint("MissingPermission")
    private void gpsLocation(final IEJSFragment fragment, final EJSWebView webView, final Callback callback, final boolean isShowDetail, final int coordinate) {
        // 获取位置管理服务
        LocationManager locationManager = (LocationManager) fragment.getPageControl().getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            callback.applyFail(fragment.getPageControl().getContext().getString(R.string.toast_location_fail));
            return;
        }
        // 查找到服务信息
        Criteria criteria = new Criteria();
        // Coarse accuracy and low power widen the set of providers that getBestProvider may pick.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗

        // With enabledOnly set to true only enabled providers are considered, so an empty result
        // means no usable provider is switched on and the call fails.
        String provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位提供者
        if (TextUtils.isEmpty(provider)) {
            callback.applyFail(fragment.getPageControl().getContext().getString(R.string.toast_gps_not_open));
            return;
        }

        // Re-checks permission on the application context; holding either fine or coarse location
        // is enough to continue.
        if (ActivityCompat.checkSelfPermission(EpointUtil.getApplication(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(EpointUtil.getApplication(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.applyFail(fragment.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // 获取到位置点（纬度，经度），取不到时改用网络定位
        Location location = locationManager.getLastKnownLocation(provider);
        // The chosen provider may have no cached fix, so the network provider's last fix is tried
        // before failing.
        if (null == location) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (null == location) {
                callback.applyFail(fragment.getPageControl().getContext().getString(R.string.toast_location_fail));
                return;
            }
        }
        MyLatLngPoint point = new MyLatLngPoint(location.getLatitude(), location.getLongitude());
        final Map<String, Object> result = new HashMap<>();
        // The system fix is WGS84; with coordinate 1 it is shifted to GCJ-02 so the result matches
        // the default system of the plugin path, otherwise it is returned unchanged as WGS84.
        if (coordinate == 1) {
            point = CoordMath.wgs2gcj(point);
            result.put("coordinate", "gcj02");
        } else {
            result.put("coordinate", "wgs84");

        }
        // Latitude comes first in this string; it is formatted into the address lookup URL, for
        // example "31.2,120.5" for latitude 31.2 and longitude 120.5.
        String location_value = point.getLat() + "," + point.getLng();
        result.put("longitude", point.getLng());
        result.put("latitude", point.getLat());
        if (isShowDetail) {
            String url = webView.getContext().getString(R.string.baidumap_url, location_value);
            // A null API object means no request can be built, and the call fails with the generic
            // location message.
            IHttpApi httpApi = OkHttpUtil.getApi(url, IHttpApi.class, new SecurityParam(0));

            if (httpApi != null) {
                Call<ResponseBody> request = httpApi.requestGet(url);
                new SimpleRequest<JsonObject>(request, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {

                        // Starts at -1 so that a response without a readable status counts as
                        // failure in the finally block.
                        int status = -1;
                        try {
                            JSONObject jsonObject = JsonUtil.json2JSON(data);
                            status = jsonObject.getInt("status");
                            // Status 0 in the response body marks success; only then is the
                            // address component copied into the result.
                            if (status == 0) {
                                JSONObject addressComponent = jsonObject.getJSONObject("result").getJSONObject("addressComponent");
                                result.put("addressComponent", addressComponent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even after a JSONException, so the callback is always answered;
                            // if status parsed as 0 but "result" or "addressComponent" is missing,
                            // the call still succeeds, with coordinates but no address.
                            if (status == 0) {
                                callback.applySuccess(result);
                            } else {
                                callback.applyFail("位置信息获取失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errTag, String errMsg, @Nullable JsonObject jsonObject) {
                        callback.applyFail(TextUtils.isEmpty(errMsg) ? "位置信息获取失败" : errMsg);
                    }
                }).setResponseType(0).setAutoRefreshToken(false).call();
            } else {
                callback.applyFail("位置信息获取失败");
            }
        } else {
            // Without isShowDetail the coordinates are returned directly and no network request is
            // made.
            callback.applySuccess(result);
        }
    }

    /**
     * 清空缓存数据
     */
    public void clearCache(final IEJSFragment fragment, final EJSWebView webView, final JSONObject params, final Callback callback) {
        // The WebView calls run on the calling thread; only the file and database deletion below
        // is moved to a background thread.
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback is answered from the background thread after the cache directory
                // and both WebView databases have been removed.
                FileUtil.deleteFile(new File(fragment.getPageControl().getContext().getCacheDir().getAbsolutePath()));
                fragment.getPageControl().getContext().deleteDatabase("webview.db");
                fragment.getPageControl().getContext().deleteDatabase("webviewCache.db");
                callback.applySuccess();
            }
        }).start();
    }

    public void clipboard(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        // A missing "text" key copies an empty string.
        String text = params.optString("text");
        RuntimeUtil.clipboard(fragment.getPageControl().getContext(), text);
        callback.applySuccess();
    }

    public void openUrl(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        // The URL is handed to the system as an ACTION_VIEW intent, so whichever app handles its
        // scheme opens it outside this WebView.
        String url = params.optString("url");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            fragment.getPageControl().getActivity().startActivity(intent);
            callback.applySuccess();
        } else {
            callback.applyFail(fragment.getPageControl().getContext().getString(R.string.status_data_error));
        }
    }

    @Deprecated
    public void log(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        // Always fails with a fixed message; logPanel is the logging entry point that still works.
        callback.applyFail("日志功能已废弃！");
    }

    public void logPanel(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        String logContent = params.optString("text");
        // The message is supplied lazily through a lambda and written under the "H5Log" tag.
        EpointLogger.dTag("H5Log", () -> logContent);
        callback.applySuccess();
    }

    //isExist：1 已安装，0 未安装
    public void isApplicationExist(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        String packageName = params.optString("packageName");
        try {
            // Only the outcome matters: a successful lookup reports 1, and a NameNotFoundException
            // reports 0.
            webView.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            resultMap.put("isExist", 1);
        } catch (PackageManager.NameNotFoundException e) {
            resultMap.put("isExist", 0);
        }

        callback.applySuccess(resultMap);
    }

    public void openSetting(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        // Opens the top-level system settings screen; no params are read.
        webView.getContext().startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        callback.applySuccess();
    }

    public void securityType(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        try {
            resultMap.put("type", sCommonInfoProvider.getSecurityType());
        } catch (Exception e) {
            e.printStackTrace();
            int id = ResManager.getStringInt("security_type");
            resultMap.put("type", id != 0 ? EpointUtil.getApplication().getString(id) : "0");
        }
        callback.applySuccess(resultMap);
    }

    public void platform(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        try {
            // The same platform value is returned under both "platform" and "type".
            resultMap.put("platform", sCommonInfoProvider.getPlatformType());
            resultMap.put("type", sCommonInfoProvider.getPlatformType());
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as securityType, using the string resource named "platform" and "0"
            // when it is absent.
            int id = ResManager.getStringInt("platform");
            String platform = (id != 0 ? EpointUtil.getApplication().getString(id) : "0");
            resultMap.put("platform", platform);
            resultMap.put("type", platform);
        }
        callback.applySuccess(resultMap);
    }

    public void pluginIsEnable(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        String pluginname = params.optString("pluginname");
        if (TextUtils.isEmpty(pluginname)) {
            resultMap.put("enable", 0);
        }
        // The enable flag is finally set by the provider's answer, as 1 or 0.
        if (sCommonInfoProvider.pluginEnable(pluginname)) {
            resultMap.put("enable", 1);
        } else {
            resultMap.put("enable", 0);
        }
        callback.applySuccess(resultMap);
    }

    public void canIUse(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        JSONArray apis;
        // "apis" may be a JSON array string, a single API name, or missing; a string that fails to
        // parse as an array is treated as one API name, for example "runtime.getAppKey" becomes a
        // one-element array.
        String apiStr = params.optString("apis");
        if (!TextUtils.isEmpty(apiStr)) {
            try {
                apis = new JSONArray(apiStr);
            } catch (JSONException e) {
                e.printStackTrace();
                apis = new JSONArray();
                apis.put(apiStr);
            }
        } else {
            // Reached only when optString gave an empty string; a missing key ends as an empty
            // array and the result map is empty.
            apis = params.optJSONArray("apis");
            if (apis == null) {
                apis = new JSONArray();
            }
        }
        int length = apis.length();
        for (int i = 0; i < length; i++) {
            try {
                Object apiObj = apis.get(i);
                if (apiObj != null) {
                    String api = apiObj.toString();
                    // Each entry must be exactly "module.method"; "runtime.getAppKey" is checked
                    // as module "runtime" and method "getAppKey", while "a.b.c" or "abc" is
                    // reported as false.
                    String[] split = api.split("\\.");
                    if (split.length == 2) {
                        // Any positive result of JSApiEnable.canIUse counts as usable.
                        resultMap.put(api, JSApiEnable.canIUse(fragment, split[0], split[1]) > 0);
                    } else {
                        resultMap.put(api, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.applySuccess(resultMap);
    }

    public void startLocationUpdate(final IEJSFragment fragment, EJSWebView webView, JSONObject params, final Callback callback) {
        String appKey;
        // The app key comes from the applet's bean inside an applet container, and otherwise from
        // webView.appid, which must have been set through ejs.config first.
        if (fragment instanceof IEpth5AppletsFragment) {
            appKey = ((IEpth5AppletsFragment) fragment).getEpth5Control()
                    .appletsBean.getAppid();
        } else {
            if (TextUtils.isEmpty(webView.appid)) {
                callback.applyFail("请先调用 ejs.config 并传递 appkey");
                return;
            } else {
                appKey = webView.appid;
            }
        }

        // As in getGeolocation, a missing permission starts the request and fails the call, which
        // must then be repeated.
        if (!PermissionUtil.checkPermissionAllGranted(fragment.getPageControl().getContext(), PermissionUtil.PERMISSION_LOCATION)) {
            PermissionUtil.startRequestPermissions(fragment.getPageControl().getContext(), PermissionUtil.PERMISSION_LOCATION, PermissionUtil.REQUESTCODE_PERMISSION_LOCATION);
            callback.applyFail(fragment.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        String loginid = sCommonInfoProvider.getUserInfo().optString("loginid");

        // The warning flag is stored per user and app; for example loginid "u1" and appKey "a2"
        // use the key "u1_a2_dialog_show".
        String key = loginid + "_" + appKey + "_dialog_show";
        // The dialog appears unless the stored value is "1", which is written only when the user
        // ticks the checkbox before confirming.
        if (!LocalKVUtil.INSTANCE.getConfigValue(key).equals("1")) {
            // The dialog does not block; updates start below whether or not the user has confirmed
            // it yet.
            QMUIDialog.CheckBoxMessageDialogBuilder builder = new QMUIDialog.CheckBoxMessageDialogBuilder(fragment.getPageControl().getActivity())
                    .setMessage("不再提示")
                    .setTitle("开启实时定位功能，将会持续造成APP耗电问题，请谨慎使用。")
                    .setChecked(false)
                    ;
            builder.addAction("确定", (dialog, index) -> {
                if (builder.isChecked()) {
                    LocalKVUtil.INSTANCE.setConfigValue(key, "1");
                }
                dialog.dismiss();
            }).show();
        }

        // The location indicator is shown either as a blinking icon on the applet's nav "more"
        // button or through the WebView; stopLocationUpdate reverses this.
        if (fragment instanceof IEpth5AppletsFragment) {
            ImageView moreIv = ((IEpth5AppletsFragment) fragment).getEpth5NavRightView().getMoreIv();
            moreIv.setImageResource(R.mipmap.img_location);
            Animation alphaAnimation = AnimationUtils.loadAnimation(fragment.getPageControl().getActivity(), R.anim.epth5_nav_right_view_alpha);
            moreIv.startAnimation(alphaAnimation);
        } else {
            webView.showLocationIcon();
        }

        // Updates are keyed by loginid and appKey, and stopLocationUpdate must derive the same
        // pair to stop them.
        EJSActualLocationManager.getInstance().startLocationUpdate(loginid, appKey, params);

        callback.applySuccess();
    }

    public void stopLocationUpdate(IEJSFragment fragment, EJSWebView webView, JSONObject params, Callback callback) {
        String appKey;
        // Derives the app key by the same rule as startLocationUpdate so the stop matches the
        // session that was started.
        if (fragment instanceof IEpth5AppletsFragment) {
            appKey = ((IEpth5AppletsFragment) fragment).getEpth5Control()
                    .appletsBean.getAppid();
        } else {
            if (TextUtils.isEmpty(webView.appid)) {
                callback.applyFail("请先调用 ejs.config 并传递 appkey");
                return;
            } else {
                appKey = webView.appid;
            }
        }

        if (fragment instanceof IEpth5AppletsFragment) {
            ImageView moreIv = ((IEpth5AppletsFragment) fragment).getEpth5NavRightView().getMoreIv();
            // The animation is cleared before the original "more" icon is restored, undoing both
            // steps of startLocationUpdate.
            moreIv.clearAnimation();
            moreIv.setImageResource(R.mipmap.all_btn_more);
        } else {
            webView.hideLocationIcon();
        }

        String loginid = sCommonInfoProvider.getUserInfo().optString("loginid");
        EJSActualLocationManager.getInstance().stopLocationUpdate(loginid, appKey);
        callback.applySuccess();
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add("getAppKey");
        list.add("getPlatformUrl");
        list.add("launchApp");
        list.add("getAppVersion");
        list.add("getEjsVersion");
        list.add("getPluginVersion");
        list.add("checkUpdate");
        list.add("getGeolocation");
        list.add("clearCache");
        list.add("clipboard");
        list.add("openUrl");
        list.add("log");
        list.add("logPanel");
        list.add("isApplicationExist");
        list.add("openSetting");
        list.add("securityType");
        list.add("platform");
        list.add("pluginIsEnable");
        list.add("canIUse");
        list.add("startLocationUpdate");
        list.add("stopLocationUpdate");
        return list;
    }
}
