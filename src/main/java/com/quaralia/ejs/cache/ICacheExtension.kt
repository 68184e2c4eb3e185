package com.quaralia.ejs.cache

/**
 * 扩展名
 *
 */
interface ICacheExtension {
    /**
     * 没有缓存文件类型
     */
    fun isMedia(extension: String): Boolean

    /**
     * 缓存文件类型
     */
    fun canCache(extension: String): Boolean

    /**
     * html类型
     */
    fun isHtml(extension: String): Boolean
}
