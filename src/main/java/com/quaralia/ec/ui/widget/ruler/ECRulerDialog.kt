/*
 * Shows an ECDebugRulerView across the whole screen in a borderless full-screen dialog with a
 * transparent window and status bar.
 */
package com.quaralia.ec.ui.widget.ruler

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * 一个简单的工具，用于在手机端实现尺子功能，其底层所使用视图为 [ECDebugRulerView]
 */
class ECRulerDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar) {

    init {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setStatusBarColor(Color.TRANSPARENT)
            // The panel window type, MATCH_PARENT size and zero decor padding let the ruler
            // measure the full window, so its readings span the screen.
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            attributes = attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        val rulerView = ECDebugRulerView(context)
        // The semi-transparent black backdrop keeps the content underneath visible.
        rulerView.setBackgroundColor(Color.parseColor("#33000000"))
        setContentView(rulerView)

    }


}
