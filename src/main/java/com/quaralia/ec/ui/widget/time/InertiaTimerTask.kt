/*
 * Runs as a repeating timer task that slows a fling on the wheel step by step and asks the wheel's
 * handler to redraw after each step. The first run caps the starting speed at ±2000. Each run
 * moves totalScrollY by a hundredth of the speed and brings the speed 20 closer to zero. When the
 * wheel does not loop, a move past the first or last item is pinned to that limit. Once the speed
 * is 20 or less, the task cancels the wheel's future and sends message 2000 instead of 1000.
 */
package com.quaralia.ec.ui.widget.time

import java.util.TimerTask
import kotlin.math.abs

/**
 * InertiaTimerTask
 *
 * 惯性运动
 */
class InertiaTimerTask(private val mWheelView: WheelView, private val mFirstVelocityY: Float) :
    TimerTask() {

    private var mCurrentVelocityY: Float

    init {
        // Int.MAX_VALUE marks "not started", so the first run knows to take the speed from
        // mFirstVelocityY.
        mCurrentVelocityY = Int.MAX_VALUE.toFloat()
    }

    override fun run() {

        if (mCurrentVelocityY == Int.MAX_VALUE.toFloat()) {
            // For example, -3500 becomes -2000, and 1500 stays 1500.
            mCurrentVelocityY = if (abs(mFirstVelocityY) > 2000F) {
                if (mFirstVelocityY > 0) {
                    2000F
                } else {
                    -2000F
                }
            } else {
                mFirstVelocityY
            }
        }

        // 速度足够小时停止惯性滑动，交给平滑滚动处理
        if (abs(mCurrentVelocityY) in 0.0..20.0) {
            mWheelView.cancelFuture()
            mWheelView.handler.sendEmptyMessage(2000)
            return
        }

        // For example, a speed of 2000 gives dy = 20. A positive speed lowers totalScrollY.
        val dy = (mCurrentVelocityY / 100).toInt()
        mWheelView.totalScrollY = mWheelView.totalScrollY - dy

        //滑动超过范围调整Y值，使之回弹
        if (!mWheelView.isLoop) {
            val itemHeight = mWheelView.getItemHeight()
            var top: Float = -mWheelView.initPosition * itemHeight
            var bottom: Float = (mWheelView.getItemsCount() - 1 - mWheelView.initPosition) * itemHeight
            // Within a quarter item of either end, that limit becomes the position before this
            // run's move (totalScrollY + dy).
            if (mWheelView.totalScrollY - itemHeight * 0.25 < top) top = mWheelView.totalScrollY + dy
            else if (mWheelView.totalScrollY + itemHeight * 0.25 > bottom) bottom =
                mWheelView.totalScrollY + dy

            // Pinning sets the speed to ±40, and the step below cuts it to ±20, so the next run
            // stops and sends message 2000.
            if (mWheelView.totalScrollY <= top) {
                mCurrentVelocityY = 40f
                mWheelView.totalScrollY = top.toInt().toFloat()
            } else if (mWheelView.totalScrollY >= bottom) {
                mWheelView.totalScrollY = bottom.toInt().toFloat()
                mCurrentVelocityY = -40f
            }
        }

        // The speed moves 20 toward zero each run, so a start of 2000 takes 99 runs to reach 20.
        if (mCurrentVelocityY < 0.0f) {
            mCurrentVelocityY += 20f
        } else {
            mCurrentVelocityY -= 20f
        }

        // 通知刷新
        mWheelView.handler.sendEmptyMessage(1000)
    }
}
