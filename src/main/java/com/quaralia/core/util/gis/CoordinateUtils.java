/*
 * Converts between WGS-84, GCJ-02 and BD-09 coordinates, always as {longitude, latitude} arrays.
 * The GCJ-02 offset comes from delta, which evaluates polynomial-and-sine series around 105°E,
 * 35°N and scales them to degrees with the ellipsoid semi-major axis A and squared eccentricity
 * EE. Points outside a rough bounding box are passed through unchanged. BD-09 to WGS-84 chains the
 * BD-09 to GCJ-02 step with the approximate inverse.
 */
package com.quaralia.core.util.gis;

/**
 * 坐标系转换：WGS-84（GPS）、GCJ-02（国测局）、BD-09（百度）。参数和结果都是 {经度, 纬度}；
 * 中国境外的点不做偏移
 */
public class CoordinateUtils {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static double[] wgs84ToGcj02(double lng, double lat) {
        // Outside the box, the input comes back unchanged in a new array.
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        double[] d = delta(lng, lat);
        return new double[]{lng + d[0], lat + d[1]};
    }

    /**
     * 近似逆变算：减去在该点处的偏移量
     */
    public static double[] gcj02ToWGS84(double lng, double lat) {
        // The offset is computed at the GCJ-02 point itself rather than at the unknown original
        // point, so the result is approximate.
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        double[] d = delta(lng, lat);
        return new double[]{lng - d[0], lat - d[1]};
    }

    public static double[] bd09ToGcj02(double lng, double lat) {
        // Removes the fixed BD-09 shift, then corrects the radius and angle in polar form. This
        // step has no bounding-box check.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    public static double[] bd09ToWGS84(double lng, double lat) {
        double[] gcj = bd09ToGcj02(lng, lat);
        return gcj02ToWGS84(gcj[0], gcj[1]);
    }

    static boolean outOfChina(double lng, double lat) {
        // This is a rectangle, not the border, so points in neighbouring areas inside it are still
        // shifted.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] delta(double lng, double lat) {
        // Both series take arguments relative to 105°E, 35°N. transformLat gives the latitude
        // shift and transformLng the longitude shift, and the array returns them as {dLng, dLat}.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic is 1 - EE·sin²(lat). The latitude shift is divided by the meridian radius
        // A(1-EE)/magic^1.5, and the longitude shift by the parallel radius A/√magic·cos(lat),
        // turning the series values into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLng, dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
