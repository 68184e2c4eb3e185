package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;

import java.util.Map;

/**
 * Route table for the "activity" group of the module "ui": the lock screens that the start screen,
 * the lock check and the gesture screens open by path, and the file chooser.
 */
public class PageRouter_Group_ui_activity implements IRouteGroup {
    @Override
    public void loadInto(Map<String, AbsMate> routes) {
        routes.put("/activity/fingerLoginActivity" , RouteMeta.build(RouteType.ACTIVITY, FingerLoginActivity.class, "/activity/fingerLoginActivity", "activity"));
        routes.put("/activity/gestureLoginActivity" , RouteMeta.build(RouteType.ACTIVITY, GestureLoginActivity.class, "/activity/gestureLoginActivity", "activity"));
        routes.put("/activity/fileChoose2Activity" , RouteMeta.build(RouteType.ACTIVITY, FileChoose2Activity.class, "/activity/fileChoose2Activity", "activity"));
        routes.put("/activity/createGestureActivity" , RouteMeta.build(RouteType.ACTIVITY, CreateGestureActivity.class, "/activity/createGestureActivity", "activity"));
    }
}
