package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Root table of the module "ui": its activity route group.
 */
public class PageRouter_Root_ui implements IRouteRoot {

    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        // Another root may already have filled the group; its list is appended to, not replaced.
        List<Class<? extends IRouteGroup>> activity_list = routes.get("activity");
        if (activity_list == null) {
            activity_list = new ArrayList<>();
        }
        activity_list.add(PageRouter_Group_ui_activity.class);
        routes.put("activity", activity_list);
    }
}
