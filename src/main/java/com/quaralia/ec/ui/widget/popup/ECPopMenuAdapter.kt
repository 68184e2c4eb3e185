/*
 * Binds each PopMenuBean to a list row, loading its icon through the registered image delegator
 * and showing its title.
 */
package com.quaralia.ec.ui.widget.popup

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister

class ECPopMenuAdapter(data: List<PopMenuBean>) :
    BaseQuickAdapter<PopMenuBean, BaseViewHolder>(R.layout.ec_list_pop_adapter, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: PopMenuBean) {
        // If no delegator is registered, the icon load is skipped and only the title is set.
        ECThirdLibDelegatorRegister.imageDelegator
            ?.loadImage(context, item.icon, holder.getView<ImageView>(R.id.ivIcon), null, null)
        holder.setText(R.id.tvIcon, item.title)
    }

}
