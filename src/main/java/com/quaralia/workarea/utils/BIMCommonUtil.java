/*
 * Sends the user to an external map app for driving directions to a destination. Callers pass a
 * Map keyed by this class's string constants. Each invoke method builds that app's route URI,
 * starts an activity, and shows any exception's message as a short toast. For the Autonavi and
 * Tencent apps, points tagged "bd09ll" first go through BD09ToGCJ02, while the Baidu URI passes
 * the coordinate type through as given. isAppInstalled and gPSIsOPen let callers check an app
 * package and the location settings before calling.
 */
package com.quaralia.workarea.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.quaralia.ui.widget.toast.ToastUtil;

import java.util.Map;

/**
 * 调用地图通用类
 *
 */
public class BIMCommonUtil
{
    /**
     * Package names to check with isAppInstalled; the Autonavi one also pins the intent in
     * invokeAuToNaveMap.
     */
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";

    public static final String AUTONAVI_PACKAGENAME = "com.autonavi.minimap";

    public static final String QQMAP_PACKAGENAME = "com.tencent.map";

    /**
     * Map keys read by the invoke methods; the coordinate value is compared with "bd09ll".
     */
    public static final String Point_latitude = "latitude";

    public static final String Point_longitude = "longitude";

    public static final String Point_coordinate = "coordinate";

    public static final String DESTINATION = "destination";

    public static final boolean gPSIsOPen(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // gps和network任一开启即视为已开启
        return gps || network;
    }

    public static boolean isAppInstalled(Context context, String uri) {
        PackageInfo packageInfo = null;
        try
        {
            // uri is a package name; a package that is not installed throws NameNotFoundException,
            // which is logged and leaves packageInfo null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(uri, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (packageInfo == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 启动百度地图
     *
     * @param context
     */
    public static void invokeBaiDuMap(Context context, Map<String, String> bundle) {

        try
        {
            // Only the destination name is URI-encoded; latitude, longitude and coordinate type
            // are inserted as given.
            Uri uri = Uri.parse(
                    "baidumap://map/direction?origin=我的位置&destination=name:" + Uri.encode(bundle.get(DESTINATION)) + "|latlng:"
                            + bundle.get(Point_latitude) + "," + bundle.get(Point_longitude) + "&coord_type="
                            + bundle.get(Point_coordinate) + "&mode=driving&src=andr.epoint.bim5d");
            // The intent carries only data, so the URI scheme picks the app; with no app for it,
            // startActivity throws and the message is toasted.
            Intent intent = new Intent();
            intent.setData(uri);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            ToastUtil.toastShort(context, e.getMessage());
        }

    }

    /**
     * 启动高德地图
     *
     * @param context
     */
    public static void invokeAuToNaveMap(Context context, Map<String, String> bundle) {
        try
        {
            // A missing coordinate entry throws here and ends in the toast; on conversion the
            // caller's map is overwritten in place while the coordinate tag stays "bd09ll".
            if (bundle.get(Point_coordinate).equals("bd09ll"))
            {
                LatLng latLng =
                        BD09ToGCJ02(new LatLng(Double.valueOf(bundle.get(Point_latitude)), Double.valueOf(bundle.get(Point_longitude))));
                bundle.put(Point_latitude, latLng.latitude + "");
                bundle.put(Point_longitude, latLng.longitude + "");
            }
            Uri uri = Uri.parse("androidamap://route?sourceApplication=bim5d&dlat=" + bundle.get(Point_latitude)
                    + "&dlon=" + bundle.get(Point_longitude) + "&dname=" + Uri.encode(bundle.get(DESTINATION)) + "&dev=0&m=0&t=0");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Restricting the intent to the Autonavi package means startActivity throws if that
            // app is absent.
            intent.setPackage(BIMCommonUtil.AUTONAVI_PACKAGENAME);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            ToastUtil.toastShort(context, e.getMessage());
        }

    }

    /**
     * 启动腾讯地图
     *
     * @param context
     */
    public static void invokeQQMap(Context context, Map<String, String> bundle) {
        try
        {
            // Same in-place conversion as in invokeAuToNaveMap, so the caller's map ends up
            // holding the converted values.
            if (bundle.get(Point_coordinate).equals("bd09ll"))
            {
                LatLng latLng =
                        BD09ToGCJ02(new LatLng(Double.valueOf(bundle.get(Point_latitude)), Double.valueOf(bundle.get(Point_longitude))));
                bundle.put(Point_latitude, latLng.latitude + "");
                bundle.put(Point_longitude, latLng.longitude + "");
            }
            Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(bundle.get(DESTINATION)) + "&tocoord="
                    + bundle.get(Point_latitude) + "," + bundle.get(Point_longitude) + "&referer=bim5d");

            Intent intent = new Intent();
            intent.setData(uri);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            ToastUtil.toastShort(context, e.getMessage());
        }

    }


    /**
     * 关键方法 百度地图坐标转换火星坐标（高德、谷歌地图专用）
     */
    public static LatLng BD09ToGCJ02(LatLng latLng) {
        // The factor 52.35987755982988 equals x_pi as computed in gaoDeToBaidu. Example: lat
        // 0.006, lng 0.0065 gives x = y = 0, z = 0 and a result of (0, 0).
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        double gcLat = z * Math.sin(theta);
        double gcLng = z * Math.cos(theta);
        return new LatLng(gcLat, gcLng);
    }

    /**
     * 关键方法 火星坐标转换百度坐标
     */
    public static LatLng GCJ02ToBD09(LatLng latLng) {
        // Inverse of BD09ToGCJ02: the offsets are added back at the end. Example: (0, 0) gives z =
        // 0, so the result is lat 0.006, lng 0.0065.
        double z = Math.sqrt(latLng.longitude * latLng.longitude + latLng.latitude * latLng.latitude)
                + (double)0.00002 * Math.sin(latLng.latitude * 52.35987755982988);
        double theta = Math.atan2(latLng.latitude, latLng.longitude)
                + (double)0.000003 * Math.cos(latLng.longitude * 52.35987755982988);
        double bdLat = z * Math.sin(theta) + 0.006;
        double bdLon = z * Math.cos(theta) + 0.0065;
        return new LatLng(bdLat, bdLon);
    }

    /**
     * Same math as GCJ02ToBD09 with x_pi computed inline; takes (lon, lat) and returns [lon, lat].
     */
    private static double[] gaoDeToBaidu(double lon, double lat) {
        double[] baiduCoor = new double[2];
        double gg_lng = lon;
        double gg_lat = lat;
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;// 角度弧度转换
        double z = Math.sqrt(gg_lng * gg_lng + gg_lat * gg_lat) + 0.00002 * Math.sin(gg_lat * x_pi);
        double theta = Math.atan2(gg_lat, gg_lng) + 0.000003 * Math.cos(gg_lng * x_pi);
        baiduCoor[0] = z * Math.cos(theta) + 0.0065;
        baiduCoor[1] = z * Math.sin(theta) + 0.006;
        return baiduCoor;
    }

    /**
     * Takes latitude first but returns [lon, lat]: index 0 is the cosine term, the longitude, and
     * index 1 is the latitude.
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double[] gaodeCoor = new double[2];
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gaodeCoor[0] = z * Math.cos(theta);
        gaodeCoor[1] = z * Math.sin(theta);
        return gaodeCoor;
    }

}
