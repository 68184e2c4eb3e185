/*
 * Watches a MediaStore image collection and passes new screenshot paths to the listener. Each
 * change notification triggers one query for the newest image, which is reported only if it was
 * added within the last ten seconds, its lower-cased path contains one of the keywords, and it
 * differs from the last path reported. Notifications arrive only after the observer is registered
 * with a ContentResolver, and onChange runs on the given Handler's thread.
 */
package com.quaralia.epointscreenshot.observer

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import com.quaralia.epointscreenshot.impl.OnScreenShotListener

/**
 * 观察媒体库的图片，新加入的图片路径像截屏且是刚刚加入的，就交给监听
 */
class MediaContentObserverImpl(
    private val application: Application,
    private val contentUri: Uri,
    handler: Handler,
    private val listener: OnScreenShotListener?
) : ContentObserver(handler), MediaContentObserver {

    companion object {
        private val KEYWORDS = arrayOf(
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"
        )

        /**
         * 图片加入媒体库后多久内算作新截屏（秒）
         */
        private const val MAX_AGE_SECONDS = 10
    }

    private var lastPath: String? = null

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        handleMediaContentChange(contentUri)
    }

    override fun handleMediaContentChange(contentUri: Uri) {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED)
        val cursor = try {
            application.contentResolver.query(
                contentUri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // A failing query is treated as no change.
            null
        } ?: return
        cursor.use {
            // An empty collection gives nothing to report.
            if (!it.moveToFirst()) return
            val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)) ?: return
            val dateAdded = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED))
            // DATE_ADDED is in seconds, hence the division by 1000; an image added 12 seconds ago
            // is older than 10 and is ignored.
            if (System.currentTimeMillis() / 1000 - dateAdded > MAX_AGE_SECONDS) return
            // The keywords are lower case, so the match ignores case.
            val lower = path.lowercase()
            if (KEYWORDS.none { key -> lower.contains(key) }) return
            // 同一张截屏会触发多次变化，只报一次
            if (path == lastPath) return
            // Only the last path is remembered, so two images taking turns would each be reported
            // again.
            lastPath = path
            listener?.onResult(path)
        }
    }
}
