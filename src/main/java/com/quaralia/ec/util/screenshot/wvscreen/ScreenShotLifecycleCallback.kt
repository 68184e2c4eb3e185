/*
 * Keeps a weak reference to the activity most recently created or resumed, so topActivity returns
 * it while it lives and null once it is destroyed or collected.
 */
package com.quaralia.ec.util.screenshot.wvscreen

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.lang.ref.WeakReference

/** Keeps the activity in front, for the screenshot of the current page. */
class ScreenShotLifecycleCallback : Application.ActivityLifecycleCallbacks {
    private var topActivityRef: WeakReference<Activity>? = null

    val topActivity: Activity?
        get() = topActivityRef?.get()

    override fun onActivityResumed(activity: Activity) {
        topActivityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the destruction of the recorded activity clears it, so a newer activity stays
        // recorded.
        if (topActivityRef?.get() === activity) topActivityRef = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        topActivityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
