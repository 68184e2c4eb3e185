/*
 * Registers the sign-pad provider with the plugin router when the application starts, so other
 * modules can reach the signature actions by plugin name.
 */
package com.quaralia.epointhandwrite.plugin;

import com.quaralia.plugin.application.PluginApplicationLogic;
import com.quaralia.plugin.router.PluginRouter;

/**
 * 应用启动事件，作为插件，需要直接注册供其他模块调用的组件，各个模块之间的通信统一使用PluginProvider
 */
public class ApplicationLogic extends PluginApplicationLogic {
    /**
     * Name the provider is registered under.
     */
    private String pluginName = "epointhandwrite";

    /**
     * 第一个被启动的方法
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // 注册签名服务提供者
        PluginRouter.getInstance().registerProvider(pluginName, "provider", new SignPadProvider());
    }
}
