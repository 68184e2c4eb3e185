/*
 * Holds the contents of an applet's plugin.json, which Epth5FileManager.getEpth5Config reads as
 * UTF-8 text and maps onto this class with Gson, with the nested WindowConfig carrying the window
 * block. Most accessors return their field unchanged, but two derive a value: getVersion falls
 * back from version to versionName, and getKeepInterval turns the string keepInterval into a
 * bounded number of seconds. keepInMemory and keepInterval have no setters, so their values come
 * from the deserialized JSON or from a subclass.
 */
package com.quaralia.ejs.epth5.bean;

import android.text.TextUtils;

import com.quaralia.core.util.common.StringUtil;

import java.io.Serializable;
import java.util.List;

public class PluginJsonBean {
    /**
     * Expected values of keepInMemory; this class stores that field as a raw string and does not
     * check it against either constant.
     */
    public static final String KEEP_IN_MEMORY_ALIVE = "alive";
    public static final String KEEP_IN_MEMORY_DEAD = "dead";
    /**
     * Upper bound for getKeepInterval, 3600 seconds (one hour); it is also passed as the second
     * argument of StringUtil.parse2int when keepInterval is parsed.
     */
    public static final int KEEP_INTERVAL_MAX_SECONDS = 60 * 60;

    // 包名
    protected String moduleName;
    // 入口页地址
    protected String indexURL;
    // 应用appid
    protected String appId;
    // 最低框架版本号
    protected String minEJSVersion;
    // 内外网资源版本号
    protected String version;
    // 版本名称（version为空时使用）
    protected String versionName;

    // 是否保留在内存中（alive/dead）
    protected String keepInMemory;
    // 保留的时长（秒），最大为KEEP_INTERVAL_MAX_SECONDS
    protected String keepInterval;
    // 窗口设置
    protected WindowConfig window;
    // 小程序类型
    protected String miniH5Type;
    // 更新类型
    protected String updateType;
    // 卡片列表
    protected List<String> cardList;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getIndexURL() {
        return indexURL;
    }

    public void setIndexURL(String indexURL) {
        this.indexURL = indexURL;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMinEJSVersion() {
        return minEJSVersion;
    }

    public void setMinEJSVersion(String minEJSVersion) {
        this.minEJSVersion = minEJSVersion;
    }

    public String getVersion() {
        // A null or empty version falls back to versionName, so a plugin.json that sets only
        // versionName still reports a version; when both are empty the result is versionName as it
        // is. setVersion writes only version, never versionName.
        return TextUtils.isEmpty(version) ? versionName : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKeepInMemory() {
        return keepInMemory;
    }

    public int getKeepInterval() {
        // keepInterval arrives as a string from the JSON, so it is parsed again on every call
        // rather than stored as a number.
        int parse2int = StringUtil.parse2int(keepInterval, KEEP_INTERVAL_MAX_SECONDS);
        // Only the upper bound is enforced: a parsed 7200 comes back as 3600, while a parsed 30
        // comes back as 30.
        return parse2int > KEEP_INTERVAL_MAX_SECONDS ? KEEP_INTERVAL_MAX_SECONDS : parse2int;
    }

    public WindowConfig getWindow() {
        return window;
    }

    public void setWindow(WindowConfig window) {
        this.window = window;
    }

    public String getMiniH5Type() {
        return miniH5Type;
    }

    public void setMiniH5Type(String miniH5Type) {
        this.miniH5Type = miniH5Type;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public List<String> getCardList() {
        return cardList;
    }

    public void setCardList(List<String> cardList) {
        this.cardList = cardList;
    }

    /**
     * Window and navigation bar settings from the window block of plugin.json. Every field starts
     * as an empty string, so when Gson builds it through the no-argument constructor, a key
     * missing from the JSON reads back as an empty string instead of null.
     */
    public static class WindowConfig implements Serializable, Cloneable {
        /**
         * 导航条背景色
         */
        protected String navigationBarBackgroundColor = "";
        /**
         * 导航条文字样式
         */
        protected String navigationBarTextStyle = "";
        /**
         * 导航条标题
         */
        protected String navigationBarTitleText = "";
        /**
         * 导航条样式
         */
        protected String navigationStyle = "";
        /**
         * 底部工具栏风格
         */
        protected String navigationBarToolBarStyle = "";
        /**
         * 返回键样式
         */
        protected String navigationBarBackStyle = "";
        /**
         * 内容区域是否从状态栏开始布局
         */
        protected String navigationBarLayoutFromStatusBar = "";

        public String getNavigationBarBackgroundColor() {
            return navigationBarBackgroundColor;
        }

        public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
            this.navigationBarBackgroundColor = navigationBarBackgroundColor;
        }

        public String getNavigationBarTextStyle() {
            return navigationBarTextStyle;
        }

        public void setNavigationBarTextStyle(String navigationBarTextStyle) {
            this.navigationBarTextStyle = navigationBarTextStyle;
        }

        public String getNavigationBarTitleText() {
            return navigationBarTitleText;
        }

        public void setNavigationBarTitleText(String navigationBarTitleText) {
            this.navigationBarTitleText = navigationBarTitleText;
        }

        public String getNavigationStyle() {
            return navigationStyle;
        }

        public void setNavigationStyle(String navigationStyle) {
            this.navigationStyle = navigationStyle;
        }

        public String getNavigationBarToolBarStyle() {
            return navigationBarToolBarStyle;
        }

        public void setNavigationBarToolBarStyle(String navigationBarToolBarStyle) {
            this.navigationBarToolBarStyle = navigationBarToolBarStyle;
        }

        public String getNavigationBarBackStyle() {
            return navigationBarBackStyle;
        }

        public void setNavigationBarBackStyle(String navigationBarBackStyle) {
            this.navigationBarBackStyle = navigationBarBackStyle;
        }

        public String getNavigationBarLayoutFromStatusBar() {
            return navigationBarLayoutFromStatusBar;
        }

        public void setNavigationBarLayoutFromStatusBar(String navigationBarLayoutFromStatusBar) {
            this.navigationBarLayoutFromStatusBar = navigationBarLayoutFromStatusBar;
        }
    }
}
