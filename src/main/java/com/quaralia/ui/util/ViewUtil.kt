package com.quaralia.ui.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams

import com.quaralia.core.util.device.DensityUtil

/**
 * 设置 [View] 的 Margin（dp）
 */
fun View?.setViewDpMargin(dp: Int, gravity: Int) {
    this?.apply {
        setViewMargin(DensityUtil.dip2px(context, dp), gravity)
    }
}

/**
 * 按 [gravity] 指定的方向设置 [View] 的 Margin（px）
 */
fun View?.setViewMargin(px: Int, gravity: Int) {
    // A null receiver does nothing. A View without MarginLayoutParams gets them wrapped from its
    // current params (WRAP_CONTENT when it has none yet), so any margins are dropped.
    this?.apply {
        var params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (params !is MarginLayoutParams) {
            params = MarginLayoutParams(params)
        }
        // Only an exact single gravity matches. A combined value such as TOP or START sets
        // nothing, though the params are still written back.
        when (gravity) {
            // Both the absolute and the relative margin are set, so the value holds under either
            // layout direction.
            Gravity.START, Gravity.LEFT -> {
                params.leftMargin = px
                params.marginStart = px
            }
            Gravity.END, Gravity.RIGHT -> {
                params.rightMargin = px
                params.marginEnd = px
            }
            Gravity.TOP -> {
                params.topMargin = px
            }
            Gravity.BOTTOM -> {
                params.bottomMargin = px
            }
        }
        // Reassigning is needed even when the params object was mutated in place, because the
        // setter is what makes the View lay out again.
        layoutParams = params
    }
}

/**
 * 设置 [View] 的宽高 dp
 */
fun View?.setViewDpSize(width: Int?, height: Int?) {
    this?.apply {
        setViewSize(width?.let { DensityUtil.dp2px(it) }, height?.let { DensityUtil.dp2px(it) })
    }
}

/**
 * 设置 [View] 的宽高 px
 */
fun View?.setViewSize(width: Int?, height: Int?) {
    this?.apply {
        var params = layoutParams
        if (params == null) {
            params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // A null dimension keeps the current value, so one side can change alone.
        width?.let {
            params.width = it
        }
        height?.let {
            params.height = it
        }
        layoutParams = params
    }
}
