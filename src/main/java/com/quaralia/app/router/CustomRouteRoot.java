/*
 * Registers the two extend route group classes into the router's group map, each under its own
 * group key, adding to any classes already listed for that key.
 */
package com.quaralia.app.router;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomRouteRoot implements IRouteRoot {

    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> map) {
        // A missing key gets a new list, and put stores it; re-storing an existing list changes
        // nothing. Calling loadInto twice adds the same class twice.
        List<Class<? extends IRouteGroup>> activityList = map.get(ExtendActivityRouterGroup.EXTEND_ACTIVITY_GROUP);
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        activityList.add(ExtendActivityRouterGroup.class);
        map.put(ExtendActivityRouterGroup.EXTEND_ACTIVITY_GROUP, activityList);

        List<Class<? extends IRouteGroup>> fragmentList = map.get(ExtendFragmentRouterGroup.EXTEND_FRAGMENT_GROUP);
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        fragmentList.add(ExtendFragmentRouterGroup.class);
        map.put(ExtendFragmentRouterGroup.EXTEND_FRAGMENT_GROUP, fragmentList);
    }

}
