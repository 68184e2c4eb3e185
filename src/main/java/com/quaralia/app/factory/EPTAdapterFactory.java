/*
 * Builds RecyclerView adapters by alias. The constructor fills the alias map from the numbered
 * AdapterPool classes in the adapter pool package, and shareInstance returns the instance cached
 * by BaseFactory.
 */
package com.quaralia.app.factory;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * 创建Adapter的工厂类
 * 数据表所在包：com.quaralia.workplatform.factorypool.adapter
 */
public class EPTAdapterFactory extends BaseFactory {

	/**
	 * 单例方法
	 *
	 * @return 工厂单例
	 */
	public static EPTAdapterFactory shareInstance() {
		return (EPTAdapterFactory) BaseFactory.newFactoryInstance(EPTAdapterFactory.class);
	}

	public EPTAdapterFactory() {
		if (mapInfo == null) {
			mapInfo = new HashMap<>();
			recursion_pool_loadmaoinfo(0, "adapter", "AdapterPool");
		}
	}


	/**
	 * Delegates to newInstance; the result is cast to RecyclerView.Adapter on return, and a
	 * creation failure comes back as null.
	 */
	public RecyclerView.Adapter newAdapterInstance(String alias_path, Object... args) {
		return newInstance(alias_path, args);
	}

}
