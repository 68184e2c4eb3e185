/*
 * Makes OperationAction available as this provider's "operation" action.
 */
package com.quaralia.push.plugin;

import com.quaralia.plugin.PluginProvider;

public class PushProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        registerAction("operation", new OperationAction());
    }
}
