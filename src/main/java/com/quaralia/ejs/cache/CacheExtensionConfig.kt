/*
 * Classifies a web resource by file extension as a cacheable static asset, a media file or an HTML
 * page. Each check returns false for an empty extension and otherwise tests the lowercased,
 * trimmed extension.
 */
package com.quaralia.ejs.cache

import android.text.TextUtils
import java.util.Locale

/**
 * 扩展名
 *
 */
object CacheExtensionConfig : ICacheExtension {

    /*** 缓存  */
    private val CACHE =
        arrayOf(
            "js", "ico", "css", "png", "jpg", "jpeg", "gif", "bmp",
            "ttf", "woff", "woff2", "otf", "eot", "svg",
            "xml", "swf", "txt", "text", "conf", "webp"
        )

    /*** 不缓存(多媒体)  */
    private val NO_CACHE = arrayOf("mp4", "mp3", "ogg", "jpg", "jpeg", "gif", "png", "avi", "wmv", "flv", "rmvb", "3gp")

    override fun isMedia(extension: String): Boolean {
        return if (TextUtils.isEmpty(extension)) {
            false
        } else NO_CACHE.contains(extension.lowercase(Locale.getDefault()).trim())
    }

    override fun canCache(extension: String): Boolean {
        return if (TextUtils.isEmpty(extension)) {
            false
        } else CACHE.contains(extension.lowercase(Locale.getDefault()).trim())

    }

    /**
     * Substring match, so extensions such as "xhtml" or "shtml" also count as HTML.
     */
    override fun isHtml(extension: String): Boolean {
        return if (TextUtils.isEmpty(extension)) {
            false
        } else extension.lowercase(Locale.getDefault()).trim().contains("html") || extension.lowercase(Locale.getDefault()).trim()
            .contains("htm")

    }
}
