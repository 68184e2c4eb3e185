package com.baidu.mapapi.map;

// Stand-in for the Baidu map SDK (not served; the real one ships .so files): only the members that
// com.iflytek.cip calls.

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, -1);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom);
    }
}
