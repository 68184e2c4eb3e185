/*
 * Sets only the top offset of each item, leaving the other sides as RecyclerView gives them.
 */
package com.quaralia.workplatform.features.notice.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项之间的间距（px），第一项上方不留
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and views with no adapter position (-1, as while being removed) get no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space
        }
    }
}
