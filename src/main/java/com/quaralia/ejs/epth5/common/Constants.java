/*
 * Shared keys, file names and numeric limits for the EPTH5 applet code; Epth5FileManager uses
 * EPTH5_CONFIG_FILE_NAME to locate plugin.json and EPTH5_DEBUG_TAG to name the debug cache folder.
 */
package com.quaralia.ejs.epth5.common;

/**
 * EPTH5_NO_FILE_EXCEPTION_TIP holds one %s placeholder and so needs exactly one argument when
 * formatted; EPTH5_MAX_ALIVE_COUNT is a plain count of 5 that this class does not enforce itself.
 */
public class Constants {
    /**
     * EPTH5协议的scheam
     */
    public static final String EPTH5_SCHEMA = "";
    /**
     * EPTH5协议详细信息的载体
     */
    public static final String EPTH5_BEAN = "";
    /**
     * EPTH5协议的附带详细信息
     */
    public static final String EPTH5_INFO_KEY = "epth5_info";
    /**
     * EPTH5打开方式
     */
    public static final String EPTH5_INTENTION = "epth5_intention";
    /**
     * EPTH5协议
     */
    public static final String EPTH5_TAG_AGENT_EJS = "";
    /**
     * EPTH5配置文件名
     */
    public static final String EPTH5_CONFIG_FILE_NAME = "plugin.json";
    /**
     * debug文件夹的后缀
     */
    public static final String EPTH5_DEBUG_TAG = ".debug";
    /**
     * EPTH5是workflow文件夹
     */
    public static final String EPTH5_WORKFLOW_TAG = ".workflow";
    /**
     * 最大存在EPTH5的数量
     */
    public static final int EPTH5_MAX_ALIVE_COUNT = 5;
    /**
     * Bean存储
     */
    public static final String EPTH5_DETAIL_BEAN = "epth5Detailbean";
    /**
     * 原生文件夹不存在
     */
    public static final String EPTH5_NO_FILE_EXCEPTION_TIP = "files of epth5(%s) not exists";
    /**
     * local协议(已废弃)
     */
    @Deprecated
    public static final String EPTH5_LOCAL_SCHEMA = "local";
    /**
     * 重新进入一个小程序
     */
    public static final int TYPE_APPLETS_RE_ENTER = 9002;
    /**
     * 切换小程序
     */
    public static final int TYPE_APPLETS_GO_BACK = 9003;
    /**
     * 常量内存存储
     */
    public static final String EPTH5_RAM_ALIVE = "";
}
