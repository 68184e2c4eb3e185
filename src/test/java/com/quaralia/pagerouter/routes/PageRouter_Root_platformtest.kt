/*
 * Route tables in the form PageRouter loads for a module. The root maps the groups activity,
 * fragment and func to one group class. That class registers three routes: a FragmentActivity
 * page, a plain Fragment and a function route served by RecordingFunc. RecordingFunc appends each
 * call to a static list that PageRouterTest reads and clears.
 */
package com.quaralia.pagerouter.routes

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quaralia.pagerouter.annotation.bean.AbsMate
import com.quaralia.pagerouter.annotation.bean.FuncMate
import com.quaralia.pagerouter.annotation.bean.RouteMeta
import com.quaralia.pagerouter.annotation.bean.RouteType
import com.quaralia.pagerouter.core.template.IFunc
import com.quaralia.pagerouter.core.template.IRouteGroup
import com.quaralia.pagerouter.core.template.IRouteRoot

/** Test route tables in the generated form, loaded by the module name "platformtest". */
class PageRouter_Root_platformtest : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, MutableList<Class<out IRouteGroup>>>) {
        // The same group class is listed under all three keys. Whichever key causes it to be
        // loaded, its loadInto adds all three routes.
        routes.getOrPut("activity") { ArrayList() }.add(PageRouter_Group_platformtest::class.java)
        routes.getOrPut("fragment") { ArrayList() }.add(PageRouter_Group_platformtest::class.java)
        routes.getOrPut("func") { ArrayList() }.add(PageRouter_Group_platformtest::class.java)
    }
}

class PageRouter_Group_platformtest : IRouteGroup {
    override fun loadInto(routes: MutableMap<String, AbsMate>) {
        routes["/activity/platformtest"] = RouteMeta.build(RouteType.ACTIVITY, FragmentActivity::class.java, "/activity/platformtest", "activity")
        routes["/fragment/platformtest"] = RouteMeta.build(RouteType.FRAGMENT, Fragment::class.java, "/fragment/platformtest", "fragment")
        // The function route uses FuncMate where the other two use RouteMeta.
        routes["/func/platformtest"] = FuncMate.build(RouteType.FUNC, RecordingFunc::class.java, "/func/platformtest", "func")
    }
}

class RecordingFunc : IFunc {
    override fun invoke(target: Any?, mate: AbsMate, extras: Bundle) {
        // Bundle.getString yields null when "k" is absent, so the triple then holds null.
        calls.add(Triple(target, mate.path, extras.getString("k")))
    }

    companion object {
        /**
         * One list for all instances; it is never cleared here, so callers clear it before use.
         */
        val calls = ArrayList<Triple<Any?, String?, String?>>()
    }
}
