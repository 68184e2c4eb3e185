package com.baidu.location;

// Stand-in for the Baidu location SDK (not served; the real one ships .so files): only the members
// that com.iflytek.cip calls.

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private final Address address = new Address();

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public Address getAddress() {
        return address;
    }
}
