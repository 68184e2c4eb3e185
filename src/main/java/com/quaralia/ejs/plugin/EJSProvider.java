/*
 * Provider that exposes a single action, "openNewPage", handled by OpenNewPageAction.
 */
package com.quaralia.ejs.plugin;

import com.quaralia.plugin.PluginProvider;

public class EJSProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        registerAction("openNewPage", new OpenNewPageAction());
    }

}
