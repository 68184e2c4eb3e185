package com.quaralia.ec.ui.widget.dialog.factory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R

/** The rows of [ECBottomListDialog]; the last row has no divider. */
class ECMenuAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ec_menu_item) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_menu_text, item)
        holder.setGone(R.id.v_menu_line, holder.adapterPosition == data.size - 1)
    }
}
