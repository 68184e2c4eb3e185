package com.quaralia.ec.view.swipe

import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.DecelerateInterpolator

import kotlin.math.abs

/**
 * Settles the swiped page after the finger lifts: from where it is to [startAnimator]'s max (a
 * fling to the right, or past the middle) or back to its min, slowing down on the way. The faster
 * the fling, the shorter the run; [flingFrictionRatio] scales the velocity down. With [reverse]
 * the two ends trade places.
 */
class ECDecelerateAnimator(context: Context, private val reverse: Boolean) : ValueAnimator() {

    var flingFrictionRatio = 1f

    private val density = context.resources.displayMetrics.density

    init {
        interpolator = DecelerateInterpolator()
    }

    fun startAnimator(start: Float, min: Float, max: Float, velocity: Float) {
        var toMax = when {
            velocity > MIN_FLING * density -> true
            velocity < -MIN_FLING * density -> false
            else -> start > (min + max) / 2
        }
        if (reverse) toMax = !toMax
        val end = if (toMax) max else min
        val speed = (abs(velocity) / flingFrictionRatio.coerceAtLeast(1f)).coerceAtLeast(MIN_SPEED * density)
        setFloatValues(start, end)
        duration = (abs(end - start) / speed * 1000).toLong().coerceIn(MIN_DURATION, MAX_DURATION)
        start()
    }

    companion object {
        private const val MIN_FLING = 400f
        private const val MIN_SPEED = 1000f
        private const val MIN_DURATION = 100L
        private const val MAX_DURATION = 400L
    }
}
