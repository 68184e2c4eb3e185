/*
 * Navigation bar style for a mini program, built by copying the fields of a plugin window config,
 * with helpers that read two of those fields as flags.
 */
package com.quaralia.ejs.h5applets.bean;

import com.quaralia.ejs.epth5.bean.PluginJsonBean;

/**
 * 小程序导航栏样式，取自 plugin.json 的 window
 */
public class NavStyleConfig extends PluginJsonBean.WindowConfig {

    public static NavStyleConfig from(PluginJsonBean.WindowConfig windowConfig) {
        NavStyleConfig config = new NavStyleConfig();
        // A null source gives a config in which none of these fields are set from it.
        if (windowConfig != null) {
            config.navigationBarBackgroundColor = windowConfig.getNavigationBarBackgroundColor();
            config.navigationBarTextStyle = windowConfig.getNavigationBarTextStyle();
            config.navigationBarTitleText = windowConfig.getNavigationBarTitleText();
            config.navigationStyle = windowConfig.getNavigationStyle();
            config.navigationBarToolBarStyle = windowConfig.getNavigationBarToolBarStyle();
            config.navigationBarBackStyle = windowConfig.getNavigationBarBackStyle();
            config.navigationBarLayoutFromStatusBar = windowConfig.getNavigationBarLayoutFromStatusBar();
        }
        return config;
    }

    public NavStyleConfig copy() {
        // Goes through from, so only the seven fields copied there are carried over.
        return from(this);
    }

    public boolean layoutFromStatusBar() {
        // True for "1" or "true" in any casing; null or any other value is false.
        return "1".equals(navigationBarLayoutFromStatusBar) || "true".equalsIgnoreCase(navigationBarLayoutFromStatusBar);
    }

    public boolean showNavigationBarBack() {
        // The back button shows unless the style is "hidden" in any casing, so null shows it.
        return !"hidden".equalsIgnoreCase(navigationBarBackStyle);
    }
}
