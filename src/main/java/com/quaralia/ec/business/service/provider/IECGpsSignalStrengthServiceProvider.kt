package com.quaralia.ec.business.service.provider

import com.quaralia.platform.service.providers.base.IProvider
import com.google.gson.JsonObject

/**
 * 信号强度接口
 */
interface IECGpsSignalStrengthServiceProvider : IProvider {

    /**
     * 开启信号监听
     * @param params 业务方自定义
     */
    fun startSignalStrengthUpdate(params: JsonObject?, callback: ((result: JsonObject) -> Unit)?)

    /**
     * 停止信号检测
     */
    fun stopSignalStrengthUpdate()
}
