/*
 * Binds each row of a multi-select list to its title and a tick icon, and keeps the selection
 * inside the adapter as a set of items; a tap toggles the item and updates the icon at once.
 */
package com.quaralia.ec.ui.widget.popup

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

/**
 * 多选列表Adapter
 */
class ECMultiMenuAdapter(data: List<MultiMenuBean>) :
        BaseQuickAdapter<MultiMenuBean, BaseViewHolder>(
                R.layout.ec_list_multi_adapter, data.toMutableList()
        ) {
    /**
     * Membership follows the items' equals and hashCode; nothing here clears the set or exposes
     * it.
     */
    private val selectedItems = mutableSetOf<MultiMenuBean>()
    override fun convert(holder: BaseViewHolder, item: MultiMenuBean) {
        holder.setText(R.id.tv_multi_item, item.title)
        val selectedImageView = holder.getView<ImageView>(R.id.iv_selected)
        // A tap on the row toggles the item's selection and shows or hides the tick icon.
        holder.setVisible(selectedImageView.id, item in selectedItems)
        holder.itemView.setOnClickListener {
            // add returns false for an item already selected, which is then removed: the first tap
            // selects, the second deselects.
            if (!selectedItems.add(item)) selectedItems.remove(item)
            holder.setVisible(R.id.iv_selected, item in selectedItems)
        }
    }
}
