/*
 * Extends the refresh header so that an optional TouchListener receives every drag, release,
 * animation-start and finish event the header gets from the refresh layout. Each override runs the
 * parent's handling first and then forwards the same arguments. onFinish instead notifies the
 * listener first and returns the parent's value.
 */
package com.quaralia.workarea.widget

import android.content.Context
import android.util.AttributeSet

import com.quaralia.ui.widget.refresh.CustomRefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

open class CSTCustomRefreshHeader constructor(context: Context?, attr: AttributeSet?) :
  CustomRefreshHeader(context, attr) {
  var touchListener: TouchListener? = null

  override fun onMoving(
    isDragging: Boolean,
    percent: Float,
    offset: Int,
    height: Int,
    maxDragHeight: Int
  ) {
    super.onMoving(isDragging, percent, offset, height, maxDragHeight)
    // When touchListener is null, forwarding does nothing and the header behaves exactly as the
    // parent.
    touchListener?.onMoving(isDragging, percent, offset, height, maxDragHeight)
  }

  override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    super.onReleased(refreshLayout, height, maxDragHeight)
    touchListener?.onReleased(refreshLayout, height, maxDragHeight)
  }

  override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    super.onStartAnimator(refreshLayout, height, maxDragHeight)
    touchListener?.onStartAnimator(refreshLayout, height, maxDragHeight)
  }

  override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
    // The listener's Int result is ignored; only the parent's return value is passed back to the
    // caller.
    touchListener?.onFinish(refreshLayout, success)
    return super.onFinish(refreshLayout, success)
  }

  interface TouchListener {
    fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int)
    fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int)
    fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int)
    fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int
  }
}
