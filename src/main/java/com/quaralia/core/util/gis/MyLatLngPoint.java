/*
 * An immutable point whose constructor takes latitude before longitude, the reverse of the arrays
 * CoordinateUtils uses.
 */
package com.quaralia.core.util.gis;

/**
 * 经纬度点
 */
public class MyLatLngPoint {

    private final double lat;
    private final double lng;

    public MyLatLngPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
