/*
 * On plugin startup, registers a ShareProvider under the "epointshare" plugin name with the
 * router, under the key "provider".
 */
package com.quaralia.sharelibrary.plugin;

import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;

public class ApplicationLogic extends PluginApplicationLogic {
    private String pluginName = "epointshare";

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs first, and only then is the provider registered, so the router can
        // reach the share actions.
        PluginRouter.getInstance().registerProvider(pluginName, "provider", new ShareProvider());
    }
}
