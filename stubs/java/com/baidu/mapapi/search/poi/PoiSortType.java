package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu map SDK (not served; the real one ships .so files): only the members that
// com.iflytek.cip calls.

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
