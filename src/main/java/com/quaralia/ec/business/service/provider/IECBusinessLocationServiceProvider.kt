package com.quaralia.ec.business.service.provider

import com.quaralia.ec.business.domain.LocationBean
import com.quaralia.platform.service.providers.base.IProvider
import com.google.gson.JsonObject

/**
 * 微应用相关的定位接口,由业务提供定位能力
 */
interface IECBusinessLocationServiceProvider : IProvider {

    /**
     * 开启定位
     * @param params 业务方自定义
     */
    fun startLocationUpdate(params: JsonObject?)

    /**
     * 停止定位
     */
    fun stopLocationUpdate()

    /**
     * 定位监听
     * @param: callBack 位置变换返回
     */
    fun onLocationChanged(callBack: ((locationsInfoBean: LocationBean.LocationsInfoBean) -> Unit)?)

    /**
     * 是否开启了定位
     */
    fun isEnableLocation(): Boolean
}
