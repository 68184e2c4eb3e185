/*
 * Watches the internal and external MediaStore image tables for changes and forwards them to one
 * OnScreenShotListener through MediaContentObserverImpl instances. The listener is handed to the
 * observers when they are built, so a listener set after startListen reaches them only after a
 * stop and a new start. isListeningFlag makes startListen and stopListen do nothing when repeated.
 * stopListen unregisters and drops both observers, so the next start builds fresh ones.
 */
package com.quaralia.epointscreenshot.util

import android.app.Application
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.quaralia.core.util.EpointUtil
import com.quaralia.epointscreenshot.impl.OnScreenShotListener
import com.quaralia.epointscreenshot.observer.MediaContentObserver
import com.quaralia.epointscreenshot.observer.MediaContentObserverImpl

/**
 * 截屏监听（单例）
 */
open class ScreenShotListenManager private constructor() {

    companion object {

        /**
         * 延迟初始化
         */
        private val lazyInstance: ScreenShotListenManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ScreenShotListenManager()
        }

        fun getInstance(): ScreenShotListenManager = lazyInstance

    }

    /**
     * 外部存储图片的内容观察者
     */
    private var mExternalObserver: MediaContentObserver? = null

    /**
     * 内部存储图片的内容观察者
     */
    private var mInternalObserver: MediaContentObserver? = null

    /**
     * 回调监听
     */
    private var mListener: OnScreenShotListener? = null

    /**
     * 应用上下文
     */
    private val mContext: Application by lazy { EpointUtil.getApplication() }


    /**
     * 判断是否在监听的flag
     */
    private var isListeningFlag: Boolean = false


    /**
     * This main-looper Handler is passed to each observer.
     */
    private var uiHandler = Handler(Looper.getMainLooper())

    open fun setListenListener(listener: OnScreenShotListener) {
        mListener = listener
    }

    open fun startListen() {
        // Returning early prevents a second pair of observers from being registered on top of the
        // first.
        if (isListeningFlag) return
        isListeningFlag = true

        mInternalObserver = MediaContentObserverImpl(
            mContext, MediaStore.Images.Media.INTERNAL_CONTENT_URI, uiHandler, mListener
        )
        mExternalObserver = MediaContentObserverImpl(
            mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uiHandler, mListener
        )

        // 向ContentResolve设置截屏观察注册
        mContext.contentResolver.registerContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver as MediaContentObserverImpl
        )
        mContext.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver as MediaContentObserverImpl
        )
    }

    /**
     * 取消注册图片变化内容观察
     */
    open fun stopListen() {
        if (!isListeningFlag) return
        // The flag is cleared first, so the manager counts as stopped even if unregistering
        // throws.
        isListeningFlag = false
        // Each unregister has its own try block, so a failure on the internal observer still lets
        // the external one be unregistered and both fields be cleared.
        try {
            mInternalObserver?.let {
                mContext.contentResolver.unregisterContentObserver(it as ContentObserver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mInternalObserver = null
        try {
            mExternalObserver?.let {
                mContext.contentResolver.unregisterContentObserver(it as ContentObserver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mExternalObserver = null
    }

}
