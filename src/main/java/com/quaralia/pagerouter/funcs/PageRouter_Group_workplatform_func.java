/*
 * Registers the function-type routes: each put maps a "/func/..." path to a FuncMate built with
 * RouteType.FUNC, the handler class, the same path again and the group name "func".
 */
package com.quaralia.pagerouter.funcs;

import com.quaralia.app.router.func.GoCreateGroupFunc;
import com.quaralia.app.router.func.GoSearchFunc;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.workplatform.router.func.WplGetAuthCodeFun;
import com.quaralia.workplatform.router.func.WplGoScanFun;

import java.util.Map;

public class PageRouter_Group_workplatform_func implements IRouteGroup {
    /**
     * The handler classes come from two packages: com.quaralia.app.router.func for the first two
     * entries and com.quaralia.workplatform.router.func for the last two. All four share the
     * "/func/" prefix and the "func" group, so callers tell them apart only by the key string.
     */
    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        routes.put("/func/createGroup" , FuncMate.build(RouteType.FUNC, GoCreateGroupFunc.class, "/func/createGroup", "func"));
        routes.put("/func/search" , FuncMate.build(RouteType.FUNC, GoSearchFunc.class, "/func/search", "func"));
        routes.put("/func/auth" , FuncMate.build(RouteType.FUNC, WplGetAuthCodeFun.class, "/func/auth", "func"));
        routes.put("/func/scan" , FuncMate.build(RouteType.FUNC, WplGoScanFun.class, "/func/scan", "func"));
    }
}
