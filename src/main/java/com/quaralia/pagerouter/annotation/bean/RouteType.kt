/*
 * PageRouter creates fragment kinds, invokes FUNC and starts the others as activities.
 */
package com.quaralia.pagerouter.annotation.bean

/**
 * 路由类型；EXTEND_* 为自定义路由表（CustomRouteRoot）的分组
 */
enum class RouteType {
    ACTIVITY,
    FRAGMENT,
    FUNC,
    EXTEND_ACTIVITY,
    EXTEND_FRAGMENT
}
