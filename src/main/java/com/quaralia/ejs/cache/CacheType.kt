/*
 * Two states: the request is either cached or not.
 */
package com.quaralia.ejs.cache

/**
 * 请求缓存类型
 *
 */
internal enum class CacheType {
    NOCACHE,
    CACHE
}
