package com.quaralia.ec.serviceprovider

import com.quaralia.ec.ecservice.base.IECServiceProvider
import com.google.gson.JsonObject

/**
 * description ：关于小程序页面服务
 */
interface IECAboutAppletServiceProvider : IECServiceProvider {

    /**
     * 重置菜单项
     */
    fun resetMoreMenuList(
        appid: String,
        menuList: LinkedHashMap<String, () -> Unit>
    ): LinkedHashMap<String, () -> Unit>

    /**
     * 菜单项点击通知事件
     */
    fun onAboutEventCall(appid: String, event: String, extraData: JsonObject? = null)
}
