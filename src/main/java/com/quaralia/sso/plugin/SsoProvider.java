/*
 * Exposes two actions: serverOperation, backed by the Rx2 server action, and localOperation for
 * stored-token work.
 */
package com.quaralia.sso.plugin;

import com.quaralia.plugin.PluginProvider;

public class SsoProvider extends PluginProvider {

    @Override
    protected void registerActions() {
        registerAction("serverOperation", new Rx2ServerOperationAction());
        registerAction("localOperation", new LocalOperationAction());
    }
}
