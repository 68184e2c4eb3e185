/*
 * Registers an SsoProvider under the plugin name sso with the shared PluginRouter, after the
 * parent onCreate has run.
 */
package com.quaralia.sso.plugin;

import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;

public class ApplicationLogic extends PluginApplicationLogic {

    private String pluginName = "sso";

    @Override
    public void onCreate() {
        super.onCreate();
        PluginRouter.getInstance().registerProvider(pluginName,"provider",new SsoProvider());
    }
}
