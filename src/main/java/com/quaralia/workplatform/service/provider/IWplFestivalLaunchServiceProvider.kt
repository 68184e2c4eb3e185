package com.quaralia.workplatform.service.provider

import com.quaralia.platform.service.providers.base.IProvider
import com.quaralia.workplatform.features.init.WplInitLaunchBean
import com.google.gson.JsonObject

/**
 * 迎春启动界面的 ServiceProvider
 *
 */
public interface IWplFestivalLaunchServiceProvider : IProvider {
    /**
     * 迎春启动界面资源下载
     *
     * @param launchInfo 启动页相关配置信息
     * @param fesPath 迎春资源路径
     */
    public fun fesDownload(launchInfo: JsonObject, fesPath: String)

    /**
     * 获取启动界面显示 Bean
     * @param deviceType 设备类型
     */
    public fun getShowFesBean(deviceType: Int): WplInitLaunchBean?
}
