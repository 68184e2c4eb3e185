/*
 * Registers a ContactProvider with the shared PluginRouter under plugin name "contact" and key
 * "provider" when the plugin application is created.
 */
package com.quaralia.contact.plugin;

import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;

/**
 * app代理类
 * 注册多插件交互相关
 */

public class ApplicationLogic extends PluginApplicationLogic {

    private String pluginName = "contact";

    @Override
    public void onCreate() {
        super.onCreate();
        PluginRouter.getInstance().registerProvider(pluginName, "provider", new ContactProvider());
    }
}
