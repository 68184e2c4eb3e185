/*
 * Binds each tool entry to an ec_item_dialog_tool row: it sets the name, and sets the image only
 * for a positive icon id. A negative id hides the icon, and an id of exactly 0 leaves the layout's
 * image visible.
 */
package com.quaralia.ec.ui.widget.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean

class ECMoreToolsDialogAdapter(
) : BaseQuickAdapter<ECToolDialogBean, BaseViewHolder>(
    R.layout.ec_item_dialog_tool) {

    override fun convert(helper: BaseViewHolder, item: ECToolDialogBean) {
        if (item.icon > 0) {
            helper.setImageResource(R.id.iv_icon, item.icon)
        }
        helper.setGone(R.id.iv_icon, item.icon < 0)
        helper.setText(R.id.tv_name, item.name)
    }
}
