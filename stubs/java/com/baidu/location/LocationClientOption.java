// Stand-in for the Baidu Location SDK's LocationClientOption (the SDK is not served): the
// coordinate type of the answer ("bd09ll", "gcj02" or "wgs84"), whether an address is wanted, and
// the scan span (0 = one fix).
package com.baidu.location;

public class LocationClientOption {
    String coorType = "gcj02";
    boolean needAddress;
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
