/*
 * Plugin startup hook that registers BaiduMapProvider with the plugin router as baidumap/provider,
 * then initializes the Baidu map SDK with the host application.
 */
package com.quaralia.baidumap.plugin;

import com.baidu.mapapi.SDKInitializer;
import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;

public class ApplicationLogic extends PluginApplicationLogic {
    private String pluginName = "baidumap";

    @Override
    public void onCreate() {
        super.onCreate();
        PluginRouter.getInstance().registerProvider(pluginName, "provider", new BaiduMapProvider());
        SDKInitializer.initialize(mApplication);
    }
}
