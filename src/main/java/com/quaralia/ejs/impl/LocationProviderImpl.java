/*
 * Continuous location by polling: once started, a main-thread Runnable asks a location plugin
 * route for a position and schedules itself again every second until stopped. Each answer that has
 * both latitude and longitude becomes a point and is passed to the callback set through
 * onLocationChanged; failed lookups are ignored.
 */
package com.quaralia.ejs.impl;

import android.os.Handler;
import android.os.Looper;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.bean.LocationBean;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 持续定位：每秒向定位插件（baidumap.provider.location，与 runtime.getGeolocation 同一路由）取一次位置
 */
public class LocationProviderImpl implements ILocation {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationChangedCallBack callBack;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            Map<String, String> params = new HashMap<>();
            params.put("method", "location");
            PluginRouter.getInstance().route(EpointUtil.getApplication(), "baidumap.provider.location", params, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    // The callback is read when each response arrives, so one set after starting
                    // still receives later points; responses missing either key are dropped.
                    if (callBack != null && data != null && data.has("latitude") && data.has("longitude")) {
                        LocationBean.LocationsInfoBean bean = new LocationBean.LocationsInfoBean();
                        bean.latitude = data.get("latitude").getAsDouble();
                        bean.longitude = data.get("longitude").getAsDouble();
                        callBack.onLocationChanged(bean);
                    }
                }

                @Override
                public void onFailure(int code, String msg, JsonObject data) {
                }
            });
            // The next poll is scheduled one second after this request is sent, not after its
            // reply, so slow replies can overlap.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void startLocationUpdate(org.json.JSONObject options) {
        // Starting again while running does nothing, which keeps a second polling chain from being
        // added.
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    @Override
    public void stopLocationUpdate() {
        started = false;
        // Removes the queued next poll; a reply already in flight can still reach the callback
        // after stopping.
        handler.removeCallbacks(locate);
    }

    @Override
    public void onLocationChanged(LocationChangedCallBack locationCallBack) {
        callBack = locationCallBack;
    }
}
