package com.quaralia.epointscreenshot.observer

import android.net.Uri

/**
 * 媒体库图片变化观察者
 */
interface MediaContentObserver {
    /**
     * 处理媒体库中[contentUri]下的变化
     */
    fun handleMediaContentChange(contentUri: Uri)
}
