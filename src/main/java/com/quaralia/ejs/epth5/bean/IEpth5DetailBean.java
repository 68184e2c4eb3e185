/*
 * Common read access to a mini program's package information, shared by the full detail bean and
 * the card detail bean. It is serializable so it can travel inside Epth5Bean.
 */
package com.quaralia.ejs.epth5.bean;

import java.io.Serializable;

/**
 * 服务端返回的小程序（或卡片）包信息
 */
public interface IEpth5DetailBean extends Serializable {
    String getAppid();

    String getAppguid();

    String getName();

    String getVersion();

    String getAppkeyalias();

    /**
     * @return 是否为 ISV（第三方服务商）的小程序
     */
    boolean getIsisv();

    String getDownloadUrl();

    String getMd5();

    String getMinih5type();

    java.util.HashMap<String, String> getParams();

    /**
     * @return 是否需要立即更新
     */
    boolean updateNow();
}
