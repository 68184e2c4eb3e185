/*
 * Pairs a logic class with the instance created from it. The instance stays null until
 * construction succeeds, and callbacks skip it while it is null.
 */
package com.quaralia.plugin.application;

/**
 * 组件Logic实例包装辅助对象
 */
public class PluginPriorityLogicWrapper {
    public Class<? extends PluginApplicationLogic> logicClass;

    public PluginApplicationLogic instance;

    public PluginPriorityLogicWrapper(Class<? extends PluginApplicationLogic> logicClass) {
        this.logicClass = logicClass;
    }
}
