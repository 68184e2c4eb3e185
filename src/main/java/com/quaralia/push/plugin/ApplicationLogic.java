/*
 * At plugin start, initialises the shared push manager with the application and registers
 * PushProvider under the router name "push".
 */
package com.quaralia.push.plugin;

import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.push.EpointPushManager;

public class ApplicationLogic extends PluginApplicationLogic {
    private String pluginName = "push";

    @Override
    public void onCreate() {
        super.onCreate();
        EpointPushManager.getInsatance().init(mApplication);
        PluginRouter.getInstance().registerProvider(pluginName, "provider", new PushProvider());
    }

}
