package com.quaralia.ec.util.screenshot.wvscreen

import android.app.Activity
import android.app.Application

/** Tracks the activity in front from the start of the process (ScreenshotProvider). */
object TopActvitiyUtils {
    private var callback: ScreenShotLifecycleCallback? = null

    val topActivity: Activity?
        get() = callback?.topActivity

    fun initTopActivity(application: Application) {
        if (callback != null) return
        callback = ScreenShotLifecycleCallback().also { application.registerActivityLifecycleCallbacks(it) }
    }
}
