/*
 * Adapter for a checkbox list where at most one row is checked, tracked by a single position
 * index. select() moves the check mark and redraws only the previously checked row and the newly
 * checked one.
 */
package com.quaralia.ec.ui.widget.dialog.factory

import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

class ECSingleSelectAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_select_item) {

    /**
     * -1 means nothing is selected, and getSelected() returns it unchanged.
     */
    private var mSelectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_select_text, item)
        holder.getView<AppCompatCheckBox>(R.id.tv_select_checkbox)
            .isChecked = holder.adapterPosition == mSelectedPosition
    }

    fun select(position: Int) {
        val mLastSelectedPosition = mSelectedPosition
        mSelectedPosition = position
        // For example, moving the selection from row 1 to row 3 rebinds only rows 1 and 3, and
        // convert() sets each row's checkbox again from the stored position.
        notifyItemChanged(mLastSelectedPosition)
        notifyItemChanged(mSelectedPosition)
    }

    fun setSelectNum(position: Int) = select(position)

    fun getSelected(): Int {
        return mSelectedPosition
    }

}
