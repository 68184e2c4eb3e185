/*
 * Called by PageRouter.init; the shown root tables append to existing group lists.
 */
package com.quaralia.pagerouter.core.template;

import java.util.List;
import java.util.Map;

/**
 * 一个模块的根路由表（PageRouter_Root_$module）：分组名 -> 该分组的路由表类
 */
public interface IRouteRoot {
    void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes);
}
