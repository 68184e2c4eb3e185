package com.quaralia.core.util.gis;

/**
 * 以 {@link MyLatLngPoint} 表示的坐标转换
 */
public class CoordMath {

    /**
     * WGS-84 转 GCJ-02
     */
    public static MyLatLngPoint wgs2gcj(MyLatLngPoint point) {
        double[] gcj = CoordinateUtils.wgs84ToGcj02(point.getLng(), point.getLat());
        return new MyLatLngPoint(gcj[1], gcj[0]);
    }
}
