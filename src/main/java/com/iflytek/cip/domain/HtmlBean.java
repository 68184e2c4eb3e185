/*
 * Pairs an area code with the page-bundle version recorded for it; DownLoadService fills both from
 * its intent extras before saving.
 */
package com.iflytek.cip.domain;

public class HtmlBean implements java.io.Serializable {
    private String areaCode;
    private String version;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
