/*
 * When the plugin is created, this runs the base setup and then registers a WpProvider with the
 * shared PluginRouter under the plugin name "workplatform" and the key "provider".
 */
package com.quaralia.app.plugin;

import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;

public class ApplicationLogic extends PluginApplicationLogic {

    private final String pluginName = "workplatform";

    @Override
    public void onCreate() {
        super.onCreate();
        PluginRouter.getInstance().registerProvider(pluginName, "provider", new WpProvider());
    }
}
