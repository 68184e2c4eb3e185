/*
 * Details of one mini program, exposed through IEpth5DetailBean, plus display fields such as icon,
 * description, source, vendor and filing number. Only des has a setter. copyFrom overwrites every
 * field from another instance, so existing references to this object see the new values.
 */
package com.quaralia.ejs.epth5.bean;

import java.util.HashMap;

/**
 * 小程序详情（接口 mp/getmpdetail 的 custom）
 */
public class Epth5DetailBean implements IEpth5DetailBean {
    private String appid;
    private String appguid;
    private String name;
    private String version;
    private String appkeyalias;
    private String downloadurl;
    private String md5;
    private String minih5type;
    private HashMap<String, String> params;
    private String updatenow;
    private String icon;
    private String des;
    private String source;
    private String isv;
    private boolean isisv;
    private String filingnumber;
    private String filingnumberqueryurl;

    @Override
    public String getAppid() {
        return appid;
    }

    @Override
    public String getAppguid() {
        return appguid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getAppkeyalias() {
        return appkeyalias;
    }

    @Override
    public String getDownloadUrl() {
        return downloadurl;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getMinih5type() {
        return minih5type;
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public boolean updateNow() {
        // Only the exact string "1" counts as true; null or any other text is false.
        return "1".equals(updatenow);
    }

    public String getIcon() {
        return icon;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getSource() {
        return source;
    }

    public String getIsv() {
        return isv;
    }

    @Override
    public boolean getIsisv() {
        // A primitive boolean, unlike the string isv field, so it is false unless set.
        return isisv;
    }

    public String getFilingnumber() {
        return filingnumber;
    }

    public String getFilingnumberqueryurl() {
        return filingnumberqueryurl;
    }

    /**
     * Copies field by field, including nulls, so a field that is absent in other is cleared here.
     * params is shared rather than copied, so both beans then hold the same map. Passing null
     * throws NullPointerException at the first field read.
     */
    public void copyFrom(Epth5DetailBean other) {
        appid = other.appid;
        appguid = other.appguid;
        name = other.name;
        version = other.version;
        appkeyalias = other.appkeyalias;
        downloadurl = other.downloadurl;
        md5 = other.md5;
        minih5type = other.minih5type;
        params = other.params;
        updatenow = other.updatenow;
        icon = other.icon;
        des = other.des;
        source = other.source;
        isv = other.isv;
        isisv = other.isisv;
        filingnumber = other.filingnumber;
        filingnumberqueryurl = other.filingnumberqueryurl;
    }
}
