/*
 * Overlays the top-message grid with a delete target and turns a drop on that target into a
 * triggerEvent call. The drag state is kept in the adapter's dragInfo pair of a position and a
 * flag. A drop while the flag is false passes the position to triggerEvent and resets the pair to
 * (-1, true). The drag-ended event resets the pair and refreshes the grid only if it was not reset
 * already. setAdapter must run before any drag reaches the delete target, or dragListener throws.
 */
package com.quaralia.app.v820.main.message_refactor

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.quaralia.app.R
import com.quaralia.app.databinding.WplMessageTopDragBinding
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter
import com.quaralia.app.v820.widget.view.RecyclerViewMaxHeight

/**
 * 由adapter去管理拖拽信息
 *
 */
open class DragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var binding: WplMessageTopDragBinding
    var topMessageAdapter: RefactorMessageTopAdapter? = null
    /**
     * Does nothing by default; the owner replaces it to receive the position of an item dropped on
     * the delete target.
     */
    var triggerEvent = fun(_: Int) {}


    init {
        // Being clickable, the overlay takes taps itself instead of passing them to the views
        // below it.
        isClickable = true
        binding = WplMessageTopDragBinding.inflate(LayoutInflater.from(context), this, true)
        // Only the delete label listens for drag events; the grid does not.
        binding.tvDelete.setOnDragListener { v, event -> dragListener(v, event) }
    }

    open fun setAdapter(mAdapter: RefactorMessageTopAdapter) {
        topMessageAdapter = mAdapter
        binding.rvContent.apply {
            animation = null

            layoutManager = GridLayoutManager(context, mAdapter.spanCount)

            adapter = mAdapter
        }
    }

    open fun setRvMaxHeight(maxHeight: Int) {
        binding.rvContent.maxHeight = maxHeight
    }

    open fun dragListener(v: View, event: DragEvent): Boolean {
        // The adapter is required here; a drag before setAdapter throws IllegalStateException.
        val mAdapter = topMessageAdapter ?: throw IllegalStateException("topMessageAdapter 不允许为null")
        // Read again for each event, so drag-ended sees any reset done by an earlier drop.
        val dragInfo = mAdapter.dragInfo
        when (event.action) {//获取拖动事件动作类型
            DragEvent.ACTION_DRAG_STARTED -> {//开始拖拽
                defaultStyle()
            }

            DragEvent.ACTION_DRAG_ENTERED -> {//拖放对象进入View范围
                selectedStyle()
            }

            DragEvent.ACTION_DRAG_EXITED -> {//拖放对象离开View范围
                defaultStyle()
            }

            DragEvent.ACTION_DROP -> {//释放拖拽
                defaultStyle()
                delete(mAdapter, dragInfo)
            }

            DragEvent.ACTION_DRAG_ENDED -> {//拖拽结束
                defaultStyle()//重置视图状态
                // For example, dragging item 3 sets (3, false); a drop here calls triggerEvent(3)
                // and sets (-1, true), so drag-ended skips the refresh. A release elsewhere
                // reaches drag-ended still as (3, false), which resets it and redraws the grid.
                endDrag(mAdapter, dragInfo)
            }

            DragEvent.ACTION_DRAG_LOCATION -> {//拖动事件在目标视图范围内

            }
        }
        // Returning true for drag-started keeps this view receiving the later events of the same
        // drag, including drag-ended.
        return true
    }

    fun setCancelListener(block: (View) -> Unit) {
        binding.root.setOnClickListener { block(it) }
    }

    open fun defaultStyle() {
        binding.tvDelete.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    open fun selectedStyle() {
        binding.tvDelete.setBackgroundColor(ContextCompat.getColor(context, R.color.message_tag_type_grey_bg))
    }

    open fun delete(adapter: RefactorMessageTopAdapter, dragInfo: Pair<Int, Boolean>) {
        if (!dragInfo.second) {
            val ctp = dragInfo.first
            // Reset before the callback runs, so the drag-ended event that follows finds the flag
            // true and does not refresh again.
            adapter.dragInfo = -1 to true
            triggerEvent(ctp)
        }

    }

    open fun endDrag(adapter: RefactorMessageTopAdapter, dragInfo: Pair<Int, Boolean>) {
        if (!dragInfo.second) {
            adapter.dragInfo = -1 to true
            adapter.notifyDataSetChanged()
        }
    }


}
