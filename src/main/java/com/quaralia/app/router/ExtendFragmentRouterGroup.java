/*
 * Declares the route group for extended fragments. Its key is the lower-cased toString of
 * RouteType.EXTEND_FRAGMENT, and its loadInto adds no routes.
 */
package com.quaralia.app.router;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import java.util.Map;

public class ExtendFragmentRouterGroup implements IRouteGroup {
    public static final String EXTEND_FRAGMENT_GROUP = RouteType.EXTEND_FRAGMENT.toString().toLowerCase();
    public ExtendFragmentRouterGroup() {}

    @Override
    public void loadInto(Map<String, AbsMate> paramsMap) {

    }

}
