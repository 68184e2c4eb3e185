/*
 * Adds only a factory: build makes a new RouteMeta per call and copies its four arguments into the
 * fields of AbsMate, and @JvmStatic lets Java route tables call it as RouteMeta.build.
 */
package com.quaralia.pagerouter.annotation.bean

import kotlin.jvm.JvmStatic

/**
 * 页面路由（Activity / Fragment）的元信息，由路由表 PageRouter_Group_* 创建
 */
class RouteMeta : AbsMate() {

    companion object {
        @JvmStatic
        fun build(type: RouteType, destination: Class<*>?, path: String?, group: String?): RouteMeta {
            val mate = RouteMeta()
            mate.type = type
            mate.destination = destination
            mate.path = path
            mate.group = group
            return mate
        }
    }
}
