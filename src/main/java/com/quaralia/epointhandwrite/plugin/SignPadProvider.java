/*
 * Exposes one action, "openNewPage", which routes plugin calls to the sign-pad launching action.
 */
package com.quaralia.epointhandwrite.plugin;

import com.quaralia.plugin.PluginProvider;

/**
 * 签名服务提供者
 */
public class SignPadProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        // 注册进入签名功能动作
        registerAction("openNewPage", new SignPadOperationAction());
    }
}
