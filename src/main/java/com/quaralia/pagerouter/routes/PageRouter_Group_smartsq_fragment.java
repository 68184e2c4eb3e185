/*
 * Registers the one fragment route, pairing "/fragment/mainmodule/new" with SQSMainModuleFragment.
 * It is the only group shown that uses RouteType.FRAGMENT and the group name "fragment".
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.workarea.project.view.SQSMainModuleFragment;

import java.util.Map;

public class PageRouter_Group_smartsq_fragment implements IRouteGroup {
    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        routes.put("/fragment/mainmodule/new" , RouteMeta.build(RouteType.FRAGMENT, SQSMainModuleFragment.class, "/fragment/mainmodule/new", "fragment"));
    }
}
