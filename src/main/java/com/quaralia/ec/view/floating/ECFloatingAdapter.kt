/*
 * Binds each ECFloatingBean into an ec_item_floating row: an optional preview bitmap, a
 * description taken from the bundle's "name" entry, and an icon from the bundle's "icon" entry.
 * Both images go through the registered image delegator, so nothing loads if none is registered.
 */
package com.quaralia.ec.view.floating

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.floating.ECFloatingBean

class ECFloatingAdapter : BaseQuickAdapter<ECFloatingBean, BaseViewHolder>(R.layout.ec_item_floating) {
    override fun convert(holder: BaseViewHolder, item: ECFloatingBean) {
        // The preview is requested only when a bitmap exists.
        if (item.bitmap != null) {
            ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
                EpointUtil.getApplication(),
                item.bitmap!!,
                holder.getView<ImageView>(R.id.iv_floating_preview),
                null,
                null
            )
        }
        // A missing bundle or key gives null, which the holder sets as the text.
        holder.setText(R.id.tv_floating_desc, item.bundle?.getString("name"))

        // The icon string is passed as is, possibly null, leaving its handling to the delegator.
        ECThirdLibDelegatorRegister.imageDelegator?.loadImage(
            context,
            item.bundle?.getString("icon"),
            holder.getView<ImageView>(R.id.tv_icon),
            null,
            null
        )
    }
}
