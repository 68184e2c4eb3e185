/*
 * Serializable, cloneable parameters for opening a mini program: its parsed address, package
 * details, navigation style, page path and extra data. The appid and debug state are read through
 * the address and give null and false when it is absent.
 */
package com.quaralia.ejs.epth5.bean;

import com.quaralia.ejs.h5applets.bean.NavStyleConfig;

import java.io.Serializable;

/**
 * 一个小程序的打开参数：地址、详情、导航样式、页面路径、附带数据
 */
public class Epth5Bean implements Serializable, Cloneable {
    public Epth5UriBean epth5UriBean;
    public IEpth5DetailBean epth5Detail;
    public NavStyleConfig navStyleConfig;
    public String path = "";
    public String extraData = "";

    public String getAppid() {
        return epth5UriBean == null ? null : epth5UriBean.getAppid();
    }

    public boolean isDebug() {
        return epth5UriBean != null && epth5UriBean.isDebug();
    }

    @Override
    public Epth5Bean clone() {
        try {
            // super.clone is shallow, so the copy shares the address, detail and style objects
            // with the original.
            return (Epth5Bean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
