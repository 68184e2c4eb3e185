/*
 * Holds one system message's title, extend value, mid and read status as text. title has a getter
 * but no setter, so only field-level access, such as a reflection-based JSON parser, can fill it.
 */
package com.iflytek.cip.domain;

public class MsgSysContent implements java.io.Serializable {
    private String title;
    private String extend;
    private String mid;
    private String readStatus;

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getTitle() {
        return title;
    }
}
