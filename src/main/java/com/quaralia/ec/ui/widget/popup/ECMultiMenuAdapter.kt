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
    override fun convert(holder: BaseViewHolder, item: MultiMenuBean) {
        holder.setText(R.id.tv_multi_item, item.title)
        val selectedImageView = holder.getView<ImageView>(R.id.iv_selected)
        // Only the tick icon itself reacts to taps here. A tap shows it, and nothing in this
        // method hides it.
        selectedImageView.setOnClickListener {
            holder.setVisible(R.id.iv_selected, true)
        }
    }
}
