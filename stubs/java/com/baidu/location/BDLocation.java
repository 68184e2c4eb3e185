// Stand-in for the Baidu Location SDK's BDLocation (the SDK is not served): one fix as
// LocationClient builds it from Android's location service.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    public static final int OPERATORS_TYPE_UNKONW = 0;
    public static final int GPS_ACCURACY_UNKNOWN = 0;
    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_MID = 2;
    public static final int GPS_ACCURACY_BAD = 3;
    public static final int USER_INDOOR_UNKNOW = -1;

    int locType = TypeCriteriaException;
    String locTypeDescription = "";
    String time;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    float speed;
    float direction = -1;
    int satelliteNumber = -1;
    double altitude = Double.MIN_VALUE;
    boolean hasAltitude;
    int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;
    String countryCode, country, province, cityCode, city, district, street, streetNumber, addrStr, adCode,
            locationDescribe;
    List<Poi> poiList = new ArrayList<>();

    public int getLocType() { return locType; }
    public String getLocTypeDescription() { return locTypeDescription; }
    public String getTime() { return time; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getSpeed() { return speed; }
    public float getDirection() { return direction; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public double getAltitude() { return altitude; }
    public boolean hasAltitude() { return hasAltitude; }
    public int getGpsAccuracyStatus() { return gpsAccuracyStatus; }
    public int getUserIndoorState() { return USER_INDOOR_UNKNOW; }
    public int getOperators() { return OPERATORS_TYPE_UNKONW; }
    public String getCountryCode() { return countryCode; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCityCode() { return cityCode; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public String getAddrStr() { return addrStr; }
    public String getAdCode() { return adCode; }
    public String getLocationDescribe() { return locationDescribe; }
    public List<Poi> getPoiList() { return poiList; }
}
