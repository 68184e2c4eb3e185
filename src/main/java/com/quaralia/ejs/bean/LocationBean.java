/*
 * Serializable holder for a continuous-location on/off flag and the points collected so far, each
 * a latitude/longitude pair; the list starts empty, never null.
 */
package com.quaralia.ejs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 持续定位的状态与定位记录
 */
public class LocationBean implements Serializable {
    public boolean isOpen;
    public ArrayList<LocationsInfoBean> locationsInfoBeanArrayList = new ArrayList<>();

    public static class LocationsInfoBean implements Serializable {
        public double latitude;
        public double longitude;
    }
}
