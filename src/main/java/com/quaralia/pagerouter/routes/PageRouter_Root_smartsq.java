/*
 * Appends group classes to the root registry under their group names. For "activity" and for
 * "fragment" it fetches the caller's list, creates the list if absent, adds one group class and
 * stores the list back. The list is appended without a duplicate check, so running this twice adds
 * each class twice.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 名称类似为PageRouter_Root_$project的样子
 */

public class PageRouter_Root_smartsq implements IRouteRoot {
    /**
     * Load router map.
     */
    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        //结构解释：Map key为分组名，value为分组接口实体Class元对象的列表
        List<Class<? extends IRouteGroup>> activity_list = routes.get("activity");
        if(activity_list == null) {
            activity_list = new ArrayList<>();
        }
        activity_list.add(PageRouter_Group_smartsq_activity.class);
        // The put is what stores a newly created list; a list that already existed is already in
        // the map, so putting it again changes nothing.
        routes.put("activity", activity_list);

        List<Class<? extends IRouteGroup>> fragment_list = routes.get("fragment");
        if(fragment_list == null) {
            fragment_list = new ArrayList<>();
        }
        fragment_list.add(PageRouter_Group_smartsq_fragment.class);
        routes.put("fragment", fragment_list);
    }
}
