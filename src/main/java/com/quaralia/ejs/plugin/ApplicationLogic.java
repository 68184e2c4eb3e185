/*
 * Starts the "ejs" plugin. It hooks the applet page manager into activity lifecycle events,
 * registers EJSProvider with the plugin router, then runs offline fetch handling and frame API
 * registration.
 */
package com.quaralia.ejs.plugin;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.control.StreamRequestManager;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;

public class ApplicationLogic extends PluginApplicationLogic {
    private String pluginName = "ejs";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered on the application, so the callbacks see every activity the app creates.
        EpointUtil.getApplication().registerActivityLifecycleCallbacks(Epth5AppletsPageManager.activityLifecycleCallbacks);
        PluginRouter.getInstance().registerProvider(pluginName, "provider", new EJSProvider());
        StreamRequestManager.handleOfflineFetch();
        WebloaderControl.registerFrmApi();
        WebloaderControl.registerExtraFrmApis();
    }
}
