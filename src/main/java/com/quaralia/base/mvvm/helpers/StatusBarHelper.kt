/*
 * Changes status bar appearance by editing the window's flags and the decor view's system UI bits;
 * each method ORs in or masks out only its own bits and keeps the rest, so the calls can be
 * combined.
 */
package com.quaralia.base.mvvm.helpers

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * 状态栏沉浸与字体颜色
 */
object StatusBarHelper {

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    @JvmStatic
    fun translucent(activity: Activity) {
        val window = activity.window
        // Translucent status must be off and system-bar backgrounds drawn by the window, or the
        // transparent statusBarColor set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 状态栏字体深色
     */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * 状态栏字体浅色
     */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
