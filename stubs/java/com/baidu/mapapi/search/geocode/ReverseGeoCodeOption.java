package com.baidu.mapapi.search.geocode;

// Stand-in for the Baidu map SDK (not served; the real one ships .so files): only the members that
// com.iflytek.cip calls.

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
