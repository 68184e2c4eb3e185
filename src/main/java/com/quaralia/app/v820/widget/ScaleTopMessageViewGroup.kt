/*
 * A FrameLayout that, while enableScroll is true, resizes the descendant with id
 * message_top_scale_container as the user drags vertically. onInterceptTouchEvent records the
 * ACTION_DOWN point. onTouchEvent feeds events to the gesture detector and, on vertical-dominant
 * moves, grows or shrinks the container and its direct children within their pixel bounds.
 * dragEndListener is told after each handled move, and on release, whether the view is in a
 * resizable state.
 */
package com.quaralia.app.v820.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.quaralia.app.R
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import timber.log.Timber

/**
 * 上下滑动时缩放上方视图
 *
 */
class ScaleTopMessageViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last seen Y. It is updated on down and on every handled move, so each distance is a
     * per-event delta.
     */
    var oldYPoint = 0f
    var oldXPoint = 0f
    /**
     * Bounds for the container's height, in raw pixels rather than dp.
     */
    var scrollViewMinHeight = 40
    var scrollViewMaxHeight = 200
    /**
     * Bounds for each direct child; a child's width is interpolated from its clamped height.
     */
    var childMaxHeight = 200
    var childMaxWidth = 200
    var childMinHeight = 40
    var childMinWidth = 40

    /**
     * 是否支持滑动缩小或放大,默认不支持
     */
    var enableScroll = false
    val mGestureDetector = GestureDetector(context, YScrollDetector())
    var dragEndListener: OnDragEndListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Only records the down point and then defers to super, so this view adds no interception
        // of its own.
        if (enableScroll) {
            Timber.tag(sGlobalTag).e(LogCreator.create("onIntercept->${ev?.action}"))
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                oldYPoint = ev.y
                oldXPoint = ev.x
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (enableScroll) {
            Timber.tag(sGlobalTag).e(LogCreator.create("onTouch->${ev.action}"))
            // The detector returns true only for vertical-dominant scrolls; ACTION_UP passes
            // regardless, so the listener always gets a final report.
            if (mGestureDetector.onTouchEvent(ev) || ev.action == MotionEvent.ACTION_UP) {
                when (ev.action) {
                    MotionEvent.ACTION_MOVE -> {
                        // Negative means the finger moved up, which shrinks the view: with oldY
                        // 300 and y 280, the distance is -20 and a 150 px container becomes 130.
                        val distance = ev.y - oldYPoint
                        oldYPoint = ev.y
                        oldXPoint = ev.x
                        if (distance < 0 && canNarrow()) {
                            dragEndListener?.onDragEnd(true)
                            measureHeaderView(distance)
                            // 取消未处理的输入事件，并在此处消费该事件
                            cancelPendingInputEvents()
                            return true
                        } else if (distance > 0 && canEnlarge()) {
                            dragEndListener?.onDragEnd(true)
                            measureHeaderView(distance)
                            return true
                        } else {
                            // Reached at a bound or with zero distance; the event then falls
                            // through to super.
                            dragEndListener?.onDragEnd(false)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // After release, reports true only while the container is below its
                        // maximum height, and false if it is missing.
                        dragEndListener?.onDragEnd(getScaleView()?.let { it.height < scrollViewMaxHeight }
                            ?: false)
                    }
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    fun getScaleView(): View? {
        return findViewById(R.id.message_top_scale_container)
    }

    fun canNarrow(): Boolean {
        // A missing container can neither shrink nor grow.
        return getScaleView()?.height?.run {
            this > scrollViewMinHeight
        } ?: false
    }

    fun canEnlarge(): Boolean {
        return getScaleView()?.height?.run {
            this < scrollViewMaxHeight
        } ?: false
    }


    fun measureHeaderView(distance: Float) {
        getScaleView()?.also {
            if (it is ViewGroup) {
                it.children.forEach {
                    // Each child's new height is its current height plus the delta, clamped to
                    // childMinHeight..childMaxHeight.
                    it.layoutParams.let { params ->
                        params.height = it.height + distance.toInt()
                        if (params.height < childMinHeight) {
                            params.height = childMinHeight
                        } else if (params.height > childMaxHeight) {
                            params.height = childMaxHeight
                        } else if (params.height < 0) {
                            params.height = 0
                        }
                        // The width scales linearly with the height fraction: with bounds 40..200
                        // and height 120, the fraction is 80/160 = 0.5, so the width is 40 + 160 *
                        // 0.5 = 120.
                        params.width = childMinWidth + ((childMaxWidth - childMinWidth) * ((params.height - childMinHeight) * 1.0 / (childMaxHeight - childMinHeight))).toInt()
                    }
                    // Reassigning layoutParams requests a new layout so the changed size takes
                    // effect.
                    it.layoutParams = it.layoutParams
                }
            }
            // Clamps the container to scrollViewMinHeight..scrollViewMaxHeight: from 190 with +30,
            // the height becomes 220 and is clamped to 200.
            it.layoutParams.let { params ->
                params.height = it.height + distance.toInt()
                if (params.height < scrollViewMinHeight) {
                    params.height = scrollViewMinHeight
                } else if (params.height > scrollViewMaxHeight) {
                    params.height = scrollViewMaxHeight
                } else if (params.height < 0) {
                    params.height = 0
                }
            }
            it.layoutParams = it.layoutParams
        }
    }

    class YScrollDetector : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Returns true only when vertical movement is larger than horizontal.
            return if (Math.abs(distanceY) > Math.abs(distanceX)) {
                true
            } else false
        }
    }

    init {
        isFocusableInTouchMode = true
    }

    /**
     * Callback receiving whether the view is currently in a drag-resizable state.
     */
    interface OnDragEndListener {
        /**
         * 拖动结束后，设置一些参数
         *
         * @param canDrag 是否处于可拖动缩放的状态
         */
        fun onDragEnd(canDrag: Boolean)
    }
}
