/*
 * Keeps a table from names to actions that a subclass fills in registerActions, which the
 * constructor calls. findAction then looks up an action by name and returns null for any name that
 * was never registered.
 */
package com.quaralia.plugin;

import java.util.HashMap;

/**
 * ☆☆☆已弃用☆☆☆
 * 提供定义一系列实现插件的类
 *
 */
@Deprecated
public abstract class PluginProvider {
    private boolean mValid;
    private HashMap<String, PluginAction> mActions;

    public PluginProvider() {
        mValid = true;
        mActions = new HashMap<>();
        // This runs inside the base constructor, before the subclass's field initializers have
        // run, so registerActions must not depend on the subclass's own fields.
        registerActions();
    }

    /**
     * 初始化所有实现的插件，需要被注册的插件在此完成初始化
     */
    protected abstract void registerActions();

    /**
     * 把一个插件注册到当前Provider中
     *
     * @param actionName 插件名称
     * @param action 注册的实现类
     */
    public void registerAction(String actionName, PluginAction action) {
        // A duplicate name replaces the earlier action.
        mActions.put(actionName, action);
    }

    /**
     * 根据插件的名称在{@link PluginProvider#mActions}中找到对应的Action类
     *
     * @param actionName 插件名称
     * @return 返回找到的PluginAction类
     */
    public PluginAction findAction(String actionName) {
        return mActions.get(actionName);
    }

    /**
     * 表示一个组件是否有效
     */
    public boolean isValid() {
        return mValid;
    }
}
