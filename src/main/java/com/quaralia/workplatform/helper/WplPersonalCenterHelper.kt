/*
 * Reports and clears the app's caches. getCache adds the cache directory, FileSavePath temp files
 * and Glide's photo directory, then formats the byte total; clearCache empties image loader and
 * Glide caches, temp files, the cache directory and two WebView databases.
 */
package com.quaralia.workplatform.helper

import com.bumptech.glide.Glide
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.FileSavePath
import com.quaralia.core.util.io.FileUtil
import com.quaralia.core.util.io.GlideUtil
import com.nostra13.universalimageloader.core.ImageLoader

import java.io.File

object WplPersonalCenterHelper {

    /**
     * 方法描述：获取app缓存大小
     */
    fun getCache(): String {
        var cacheSize = FileUtil.getDirSize(File(EpointUtil.getApplication().cacheDir.absolutePath))
        // Temp files are tracked by FileSavePath and are counted on top of the cache directory.
        cacheSize += FileSavePath.getTempFileSizeL()
        val file = Glide.getPhotoCacheDir(EpointUtil.getApplication())
        // Measures Glide's photo cache directory when it lies outside the app cache directory,
        // which is already counted. Adds 0 otherwise or when Glide reports no directory.
        cacheSize += if (file != null && !file.absolutePath.startsWith(
                EpointUtil.getApplication().cacheDir.absolutePath + File.separator)) {
            FileUtil.getDirSize(file)
        } else {
            0
        }
        // Turns the byte total into a display string.
        return FileUtil.formetFileSize(cacheSize)
    }

    /**
     * 方法描述：清理app缓存
     */
    fun clearCache() {
        ImageLoader.getInstance().clearDiskCache()
        ImageLoader.getInstance().clearMemoryCache()
        FileSavePath.clearTempFile()
        // Removes the cache directory contents from disk; the Glide and image loader calls around
        // it also drop in-memory caches.
        FileUtil.deleteFile(File(EpointUtil.getApplication().cacheDir.absolutePath))
        EpointUtil.getApplication()
            .deleteDatabase("webview.db")
        EpointUtil.getApplication()
            .deleteDatabase("webviewCache.db")
        GlideUtil.getInstance().clearImageDiskCache()
        GlideUtil.getInstance().clearImageMemoryCache()
    }

}
