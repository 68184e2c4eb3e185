/*
 * Filled once per group by PageRouter.findRoute, into its shared routes map.
 */
package com.quaralia.pagerouter.core.template;

import com.quaralia.pagerouter.annotation.bean.AbsMate;

import java.util.Map;

/**
 * 一个分组的路由表：路径 -> 路由元信息
 */
public interface IRouteGroup {
    void loadInto(Map<String, AbsMate> routes);
}
