package com.quaralia.ec.delegators

import androidx.lifecycle.LifecycleOwner
import com.quaralia.base.mvvm.event.SingleLiveData
import com.google.gson.JsonObject

/**
 * 定位代理类。
 */
interface IECLocationDelegator {
    /**
     * 提供定位状态监听器。
     */
    fun provideLocationStateLiveData(): SingleLiveData<ECLocationState>

    /**
     * 获取定位信息。
     */
    fun getGeolocation(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )

    /**
     * 连续获取位置状态监听。
     */
    fun onLocationChanged(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )

    /**
     * 开启连续获取位置状态监听。
     */
    fun startLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )

    /**
     * 停止连续获取位置状态监听。
     */
    fun stopLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )

    /**
     * 移除连续获取位置状态监听。
     */
    fun removeLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )
}
