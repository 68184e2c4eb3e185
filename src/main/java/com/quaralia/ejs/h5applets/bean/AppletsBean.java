/*
 * Epth5Bean subtype for mini-program pages, built by copying another bean's fields by reference.
 */
package com.quaralia.ejs.h5applets.bean;

import com.quaralia.ejs.epth5.bean.Epth5Bean;

/**
 * 小程序页面使用的 Epth5Bean
 */
public class AppletsBean extends Epth5Bean {

    public static AppletsBean fromEpth5Bean(Epth5Bean epth5Bean) {
        AppletsBean bean = new AppletsBean();
        // A null source gives a bean with an empty path and extraData and null object fields.
        if (epth5Bean != null) {
            bean.epth5UriBean = epth5Bean.epth5UriBean;
            bean.epth5Detail = epth5Bean.epth5Detail;
            bean.navStyleConfig = epth5Bean.navStyleConfig;
            bean.path = epth5Bean.path;
            bean.extraData = epth5Bean.extraData;
        }
        return bean;
    }
}
