package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;
import com.quaralia.pagerouter.funcs.PageRouter_Group_workplatform_func;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Root table of the module "workplatform": its activity, fragment and func route groups.
 */
public class PageRouter_Root_workplatform implements IRouteRoot {

    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        // Another root may already have filled a group; its list is appended to, not replaced.
        List<Class<? extends IRouteGroup>> activity_list = routes.get("activity");
        if (activity_list == null) {
            activity_list = new ArrayList<>();
        }
        activity_list.add(PageRouter_Group_workplatform_activity.class);
        routes.put("activity", activity_list);

        List<Class<? extends IRouteGroup>> fragment_list = routes.get("fragment");
        if (fragment_list == null) {
            fragment_list = new ArrayList<>();
        }
        fragment_list.add(PageRouter_Group_workplatform_fragment.class);
        routes.put("fragment", fragment_list);

        List<Class<? extends IRouteGroup>> func_list = routes.get("func");
        if (func_list == null) {
            func_list = new ArrayList<>();
        }
        func_list.add(PageRouter_Group_workplatform_func.class);
        routes.put("func", func_list);
    }
}
