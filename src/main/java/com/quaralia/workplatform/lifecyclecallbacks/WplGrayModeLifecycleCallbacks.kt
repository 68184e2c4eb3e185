/*
 * Applies WplGrayModeHelper.initGrayMode to each activity as it is created; the other callbacks do
 * nothing.
 */
package com.quaralia.workplatform.lifecyclecallbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.quaralia.workplatform.helper.WplGrayModeHelper

/**
 * 灰度化：按存储的灰度开关给每个新建页面着灰
 */
open class WplGrayModeLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // onActivityCreated fires for every activity, restored ones included, so each page gets
        // the mode before it is first shown.
        WplGrayModeHelper.initGrayMode(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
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
