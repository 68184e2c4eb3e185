/*
 * Exposes LocationAction to the plugin router under the action name location.
 */
package com.quaralia.baidumap.plugin;

import com.quaralia.plugin.PluginProvider;

public class BaiduMapProvider extends PluginProvider {

    @Override
    protected void registerActions() {
        registerAction("location",new LocationAction());
    }
}
