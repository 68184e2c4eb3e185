/*
 * Registers the smartsq screen classes from com.quaralia.workarea in the caller's map. Each entry
 * is a RouteMeta built with RouteType.ACTIVITY, the target class, the same path again and the
 * group name "activity". Most keys reuse a path from the workplatform activity group with "/new"
 * appended. The two web entries have plain keys that no other group shown here uses.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.workarea.project.view.SQCheckPwdActivity;
import com.quaralia.workarea.project.view.SQLogInActivity;
import com.quaralia.workarea.project.view.SQWebTestYzActivity;
import com.quaralia.workarea.project.view.SQWebYzActivity;
import com.quaralia.workarea.project.view.SecurityCreateGestureActivity;
import com.quaralia.workarea.project.view.SecurityGestureLoginActivity;
import com.quaralia.workarea.view.CSTAboutActivity;
import com.quaralia.workarea.view.CstMainActivity;

import java.util.Map;

public class PageRouter_Group_smartsq_activity implements IRouteGroup {
    /**
     * This method only puts entries and keeps no state. Since every key here differs from every
     * key in the other groups shown, the order in which groups are loaded does not change the
     * final map.
     */
    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        // The "/new" suffix keeps these keys apart from "/activity/securityCreateGestureActivity"
        // and similar keys, which map to classes with the same simple names in
        // com.quaralia.app.view. Without it, loading both groups into one map would let the later
        // put replace the earlier.
        routes.put("/activity/securityCreateGestureActivity/new" , RouteMeta.build(RouteType.ACTIVITY, SecurityCreateGestureActivity.class, "/activity/securityCreateGestureActivity/new", "activity"));
        routes.put("/activity/securityGestureLoginActivity/new" , RouteMeta.build(RouteType.ACTIVITY, SecurityGestureLoginActivity.class, "/activity/securityGestureLoginActivity/new", "activity"));
        // SQLogInActivity has a different simple name from LoginAccountActivity, which sits at
        // "/activity/loginaccount". The "/new" suffix is still needed because that base key is
        // already taken.
        routes.put("/activity/loginaccount/new" , RouteMeta.build(RouteType.ACTIVITY, SQLogInActivity.class, "/activity/loginaccount/new", "activity"));
        routes.put("/activity/webtestyzactivity" , RouteMeta.build(RouteType.ACTIVITY, SQWebTestYzActivity.class, "/activity/webtestyzactivity", "activity"));
        routes.put("/activity/webyzactivity" , RouteMeta.build(RouteType.ACTIVITY, SQWebYzActivity.class, "/activity/webyzactivity", "activity"));
        // SQCheckPwdActivity takes the "/new" form because "/activity/checkPwdActivity" already
        // maps to CheckPwdActivity from the bind_phone package.
        routes.put("/activity/checkPwdActivity/new" , RouteMeta.build(RouteType.ACTIVITY, SQCheckPwdActivity.class, "/activity/checkPwdActivity/new", "activity"));
        // Registering CSTAboutActivity and CstMainActivity under "/new" leaves AboutActivity and
        // MainActivity reachable at the base keys.
        routes.put("/activity/aboutActivity/new" , RouteMeta.build(RouteType.ACTIVITY, CSTAboutActivity.class, "/activity/aboutActivity/new", "activity"));
        routes.put("/activity/mainActivity/new" , RouteMeta.build(RouteType.ACTIVITY, CstMainActivity.class, "/activity/mainActivity/new", "activity"));
    }
}
