package com.baidu.location;

// Stand-in for the Baidu location SDK (not served; the real one ships .so files): only the members
// that com.iflytek.cip calls.

public class LocationClientOption {
    public void setProdName(String name) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }
}
