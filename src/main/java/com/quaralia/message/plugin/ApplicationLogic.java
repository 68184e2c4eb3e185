/*
 * Registers MessageProvider with the plugin router under plugin name "message" and key "provider"
 * after the base plugin application setup.
 */
package com.quaralia.message.plugin;

import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;

public class ApplicationLogic extends PluginApplicationLogic {

    private String pluginName = "message";

    @Override
    public void onCreate() {
        super.onCreate();
        PluginRouter.getInstance().registerProvider(pluginName, "provider", new MessageProvider());
    }
}
