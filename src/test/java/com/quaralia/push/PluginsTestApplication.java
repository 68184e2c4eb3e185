package com.quaralia.push;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.application.PluginApplication;

/**
 * Test Application of the plugin tests, used until com.quaralia.workplatform.AppApplication
 * compiles: it does the part of the app's start that the plugins need (EpointUtil, then the plugin
 * logics listed in R.array.plugin_provider).
 */
public class PluginsTestApplication extends PluginApplication {
    @Override
    public void onCreate() {
        EpointUtil.inject(this, true);
        super.onCreate();
        initPlugins();
    }
}
