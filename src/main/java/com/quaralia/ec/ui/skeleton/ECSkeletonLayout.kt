package com.quaralia.ec.ui.skeleton

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The placeholder a Weex card shows until it has rendered, built from the card's
 * weex_skeleton_config.json: one grey block per module, placed by its "left", "top", "width" and
 * "height" (px; a module without a size is a full-width bar of 40 px below the previous one).
 */
class ECSkeletonLayout(context: Context) : FrameLayout(context) {

    private var animator: ObjectAnimator? = null

    fun buildIn(
        context: Context,
        parent: ViewGroup,
        animated: Boolean,
        modules: MutableList<MutableMap<String, Any>>
    ): ECSkeletonLayout? {
        val layout = ECSkeletonLayout(context)
        var nextTop = 0
        for (module in modules) {
            val width = module.number("width") ?: ViewGroup.LayoutParams.MATCH_PARENT
            val height = module.number("height") ?: BAR_HEIGHT
            val top = module.number("top") ?: nextTop
            layout.addView(View(context).apply { setBackgroundColor(BLOCK_COLOR) },
                LayoutParams(width, height).apply {
                    leftMargin = module.number("left") ?: 0
                    topMargin = top
                })
            nextTop = top + height + GAP
        }
        parent.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (animated) {
            layout.animator = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0.4f).apply {
                duration = 800
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
        return layout
    }

    /** Stops the pulse and takes the placeholder away. */
    fun finishSkeleton() {
        animator?.cancel()
        animator = null
        (parent as? ViewGroup)?.removeView(this)
    }

    private fun Map<String, Any>.number(key: String): Int? = when (val value = this[key]) {
        is Number -> value.toInt()
        is String -> value.toFloatOrNull()?.toInt()
        else -> null
    }

    companion object {
        private const val BLOCK_COLOR = 0xFFE9EBEF.toInt()
        private const val BAR_HEIGHT = 40
        private const val GAP = 16

        val instance: ECSkeletonLayout by lazy {
            ECSkeletonLayout(com.quaralia.core.util.EpointUtil.getApplication())
        }
    }
}
