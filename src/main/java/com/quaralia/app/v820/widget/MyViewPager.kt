/*
 * An EpointViewPager that calls setCanSlide(false) and becomes focusable in touch mode when it is
 * constructed. Its touch overrides only defer to the base class.
 */
package com.quaralia.app.v820.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.quaralia.ui.widget.viewpager.EpointViewPager

class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EpointViewPager(context, attrs) {

    val mGestureDetector = GestureDetector(context, YScrollDetector())

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(ev)
    }

    init {
        setCanSlide(false)
        isFocusableInTouchMode = true
    }

    class YScrollDetector : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(
            e1: MotionEvent, e2: MotionEvent, distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Returns true when horizontal movement dominates; for example distanceX 10 and
            // distanceY 3 gives true, while 3 and 10 gives false.
            return if (Math.abs(distanceY) < Math.abs(distanceX)) {
                true
            } else false
        }
    }
}
