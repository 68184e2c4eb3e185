/*
 * Exposes two actions to the plugin system: "serverOperation", backed by Rx2ServerOperationAction,
 * and "localOperation", backed by LocalOperationAction.
 */
package com.quaralia.contact.plugin;

import com.quaralia.plugin.PluginProvider;

/**
 * 插件动作提供者类
 */

public class ContactProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        registerAction("serverOperation", new Rx2ServerOperationAction());//服务器相关操作
        registerAction("localOperation", new LocalOperationAction());//本地数据库相关操作，可以用于查询缓存数据
    }
}
