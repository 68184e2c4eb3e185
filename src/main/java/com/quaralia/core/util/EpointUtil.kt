package com.quaralia.core.util

import android.app.Application

/**
 * Holds the Application and the debug flag for the whole framework; the Application injects
 * itself first thing in onCreate.
 */
object EpointUtil {

    private var mApplication: Application? = null

    private var mDebug = false

    @JvmStatic
    fun inject(application: Application, debug: Boolean) {
        mApplication = application
        mDebug = debug
    }

    /**
     * Throws when called before [inject].
     */
    @JvmStatic
    fun getApplication(): Application {
        return mApplication ?: throw IllegalStateException("EpointUtil.inject has not been called")
    }

    @JvmStatic
    fun getDebug(): Boolean = mDebug

    @JvmStatic
    fun setDebug(debug: Boolean) {
        mDebug = debug
    }
}
