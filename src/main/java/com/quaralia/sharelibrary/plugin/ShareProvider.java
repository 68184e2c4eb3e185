/*
 * Makes the "epointShare" action available to the plugin router.
 */
package com.quaralia.sharelibrary.plugin;

import com.quaralia.plugin.PluginProvider;

public class ShareProvider extends PluginProvider {

    @Override
    protected void registerActions() {
        registerAction("epointShare", new EpointShareAction());
    }
}
