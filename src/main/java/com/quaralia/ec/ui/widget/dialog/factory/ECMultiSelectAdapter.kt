/*
 * Lists strings with checkboxes and records ticked rows by adapter position, not by value. select
 * toggles one position, while selectAll and cancelAll reset the whole set. Each of them then
 * refreshes the affected rows, so convert redraws every checkbox from the set.
 */
package com.quaralia.ec.ui.widget.dialog.factory

import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

/**
 * Title: ECMultiSelectAdapter
 */
class ECMultiSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_select_item) {

    // 保存选中的位置
    private val mSelectedPositionSet: HashSet<Int> = HashSet()

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_select_text, item)
        val checkbox = holder.getView<AppCompatCheckBox>(R.id.tv_select_checkbox)
        // The checked state is read from the set on every bind, so a recycled row always matches
        // its current position.
        checkbox.isChecked = mSelectedPositionSet.contains(holder.adapterPosition)
    }

    /**
     * 选中或取消
     */
    fun select(position: Int) {
        // Selecting a position that is already selected removes it, so repeated taps alternate
        // between ticked and unticked.
        if (mSelectedPositionSet.contains(position)) {
            mSelectedPositionSet.remove(position)
        } else {
            mSelectedPositionSet.add(position)
        }
        notifyItemChanged(position)
    }

    /**
     * 全选
     */
    fun selectAll() {
        mSelectedPositionSet.clear()
        // Adds every index of the current data, for example 0, 1 and 2 for three items.
        mSelectedPositionSet.addAll(data.indices)
        notifyDataSetChanged()
    }

    /**
     * 全取消
     */
    fun cancelAll() {
        mSelectedPositionSet.clear()
        // Clearing empties the set that getSelected returns, because getSelected hands out this
        // same set.
        notifyDataSetChanged()
    }

    /**
     * 返回选中的位置
     */
    fun getSelected() = mSelectedPositionSet
}
