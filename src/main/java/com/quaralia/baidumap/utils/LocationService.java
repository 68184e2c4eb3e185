/*
 * Wraps one Baidu LocationClient, set up at construction for a single fix in Baidu lat/lng
 * (bd09ll) with address; callers register a listener, then start(), and stop and unregister when
 * done.
 */
package com.quaralia.baidumap.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务：单次定位，百度经纬度坐标，带地址信息
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // A scan span of 0 requests one location instead of periodic updates.
        option.setScanSpan(0);
        client.setLocOption(option);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
