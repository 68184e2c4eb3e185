/*
 * Passes each resumed activity to AppLockChecker; the other callbacks do nothing.
 */
package com.quaralia.workplatform.lifecyclecallbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.quaralia.app.application.AppLockChecker

/**
 * 应用锁检查：页面恢复时交给 AppLockChecker
 */
open class WplLockCheckerLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Resume runs on every return to a page, from another page or from the background, so the
        // check repeats each time rather than only at creation.
        AppLockChecker.getInstance().whenActivityResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
