/*
 * Read-only package details for a mini-program card, exposed through IEpth5DetailBean. Its private
 * fields have no setters here, so they are filled reflectively, as a JSON mapper does. Unlike the
 * full detail bean, it carries no icon, description, source, vendor or filing fields.
 */
package com.quaralia.ejs.epth5.bean;

import java.util.HashMap;

/**
 * 小程序卡片包详情（接口 mp/getcardmpdetail 的 custom）
 */
public class Epth5CardDetailBean implements IEpth5DetailBean {
    private String appid;
    private String appguid;
    private String name;
    private String version;
    private String appkeyalias;
    private String downloadurl;
    private String md5;
    private String minih5type;
    /**
     * Returned directly, not copied, so changes a caller makes to the map change this object; it
     * may be null.
     */
    private HashMap<String, String> params;
    private String updatenow;
    private boolean isisv;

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
    public boolean getIsisv() {
        return isisv;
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
        // updatenow is a string flag: only exactly "1" means update now, and null, "0" or "true"
        // all give false.
        return "1".equals(updatenow);
    }
}
