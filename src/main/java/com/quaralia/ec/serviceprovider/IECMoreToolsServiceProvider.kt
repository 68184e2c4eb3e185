package com.quaralia.ec.serviceprovider

import com.quaralia.ec.ecservice.base.IECServiceProvider
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean
import com.quaralia.ec.view.ECWebFragment

/**
 * description ：底部更多菜单栏的Item拓展创建服务
 */
interface IECMoreToolsServiceProvider : IECServiceProvider {

    /**
     * 底部菜单栏初始化扩展
     */
    fun onAppletInitMoreTools(fragment: ECWebFragment)

    /**
     * 弹窗前拦截底部菜单栏的显示
     */
    fun interceptAppletShowMoreTools(
        fragment: ECWebFragment,
        callback: () -> Unit
    ): Boolean

    /**
     * 底部菜单栏子项点击事件拓展
     */
    fun onAppletItemEventCall(items: MutableList<ECToolDialogBean>, fragment: ECWebFragment)

    /**
     * 底部菜单栏h5初始化拓展
     */
    fun onH5InitMoreTools(fragment: ECWebFragment)

    /**
     * h5弹窗前拦截底部菜单栏的显示
     */
    fun interceptH5ShowMoreTools(fragment: ECWebFragment, callback: () -> Unit): Boolean

    /**
     * h5底部菜单栏子项点击事件拓展
     */
    fun onH5ItemEventCall(items: MutableList<ECToolDialogBean>, fragment: ECWebFragment)
}
