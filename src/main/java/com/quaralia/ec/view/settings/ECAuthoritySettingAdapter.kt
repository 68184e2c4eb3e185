/*
 * Binds each pair of authority strategy and stored value to a row that shows the strategy title
 * and a switch. The switch is on only when the stored value is exactly "1". User toggles are
 * passed to authorityCheckedListener together with the bean and the switch.
 */
package com.quaralia.ec.view.settings

import androidx.appcompat.widget.SwitchCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean

/**
 * 专属小程序权限授权列表
 */
internal class ECAuthoritySettingAdapter :
    BaseQuickAdapter<Pair<ECAuthorityStrategyBean, String>, BaseViewHolder>(R.layout.ec_item_authority_setting) {
    /**
     * 授权开关点击
     */
    var authorityCheckedListener: ((bean: ECAuthorityStrategyBean, view: SwitchCompat, isChecked: Boolean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: Pair<ECAuthorityStrategyBean, String>) {
        holder.setText(R.id.tv_name, item.first.title)
        // The old listener is removed before isChecked is set; otherwise a recycled row's listener
        // would fire for the programmatic change and report it as a user toggle.
        val switchAuthority = holder.getView<SwitchCompat>(R.id.switch_authority)
        // 选择前先将之前注册的监听取消
        switchAuthority.setOnCheckedChangeListener(null)
        // 默认选择状态
        switchAuthority.isChecked = item.second == "1"
        // 点击后监听
        switchAuthority.setOnCheckedChangeListener { _, isChecked ->
            authorityCheckedListener?.invoke(item.first, switchAuthority, isChecked)
        }
    }
}
