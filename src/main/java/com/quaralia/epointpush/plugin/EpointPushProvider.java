/*
 * Exposes the push OperationAction under the action name "operation" when the plugin framework
 * asks for this provider's actions.
 */
package com.quaralia.epointpush.plugin;

import com.quaralia.plugin.PluginProvider;
import com.quaralia.push.plugin.OperationAction;

public class EpointPushProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        registerAction("operation", new OperationAction());
    }
}
