/*
 * Binds each ECToolDialogBean into the tool item layout for both rows of ECMoreToolDialog, setting
 * the name and showing an icon depending on its resource id.
 */
package com.quaralia.ec.ui.widget.dialog.factory

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean

class ECMoreToolDialogAdapter : BaseQuickAdapter<ECToolDialogBean, BaseViewHolder>(R.layout.ec_item_dialog_tool) {

    override fun convert(holder: BaseViewHolder, item: ECToolDialogBean) {
        // A positive icon id sets the image, a negative one hides the view, and zero does neither.
        if (item.icon > 0) holder.setImageResource(R.id.iv_icon, item.icon)
        holder.setGone(R.id.iv_icon, item.icon < 0)
        holder.setText(R.id.tv_name, item.name)
    }

}
