/*
 * Open base with four nullable, mutable fields; RouteMeta fills them through build.
 */
package com.quaralia.pagerouter.annotation.bean

/**
 * 一条路由的元信息：类型、目标类、路径与分组
 */
open class AbsMate {
    var type: RouteType? = null
    var destination: Class<*>? = null
    var path: String? = null
    var group: String? = null
}
