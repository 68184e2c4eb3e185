/*
 * Builds presenter objects by alias from a map that the constructor loads from PresenterPool_0,
 * PresenterPool_1 and onward in the presenter pool package. Callers reach it through shareInstance
 * and create objects with the inherited newInstance.
 */
package com.quaralia.app.factory;

import java.util.HashMap;

/**
 * 创建Presenter的工厂类
 * 数据表所在包：com.quaralia.workplatform.factorypool.presenter
 */
public class EPTPresenterFactory extends BaseFactory {

    /**
     * 单例方法
     *
     * @return 工厂单例
     */
    public static EPTPresenterFactory shareInstance() {
        return (EPTPresenterFactory) BaseFactory.newFactoryInstance(EPTPresenterFactory.class);
    }

    public EPTPresenterFactory() {
        if (mapInfo == null) {
            mapInfo = new HashMap<>();
            recursion_pool_loadmaoinfo(0, "presenter", "PresenterPool");
        }
    }

}
