/*
 * When a non-FrmBaseActivity page other than the init activity is recreated after the app is
 * reported killed, starts the package's launch intent and ends the current process; the other
 * callbacks do nothing.
 */
package com.quaralia.workplatform.lifecyclecallbacks

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.quaralia.core.util.EpointAppManager
import com.quaralia.ui.baseactivity.FrmBaseActivity

/**
 * 应用状态：进程被杀后系统恢复的页面（非启动页）不在旧状态上重建，而是从启动页重新启动应用。
 * FrmBaseActivity 的页面自己处理
 */
open class WplAppStateLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A non-null savedInstanceState marks a recreation; the init activity's class name is
        // compared ignoring case.
        if (savedInstanceState != null && activity !is FrmBaseActivity
            && EpointAppManager.getInstance().isAppKilled
            && !activity.javaClass.name.equals(EpointAppManager.getInstance().initActivityClass, true)) {
            // Without a launch intent the check returns and the page is recreated as usual.
            val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            // The process ends right after the launch request, so the launch page starts in a new
            // process.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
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
