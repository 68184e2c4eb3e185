/*
 * Registers three plugin actions under openNewPage, serverOperation and callbackOperation so
 * routed calls reach them.
 */
package com.quaralia.app.plugin;

import com.quaralia.plugin.PluginProvider;

public class WpProvider extends PluginProvider {

    @Override
    protected void registerActions() {
        registerAction("openNewPage", new OpenNewPageAction());
        registerAction("serverOperation", new ServerOperationAction());
        registerAction("callbackOperation", new CallbackOperation());
    }
}
