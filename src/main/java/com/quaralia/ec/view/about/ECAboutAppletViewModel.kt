/*
 * Loads an applet's about details for a given guid in the view model's coroutine scope. It
 * publishes the result's custom field to aboutAppletDetailLiveData, or posts a failure to the
 * inherited errorLiveData.
 */
package com.quaralia.ec.view.about

import androidx.lifecycle.viewModelScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.ec.network.ECNetworkRepository
import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * News:关于应用
 *
 */
open class ECAboutAppletViewModel : BaseViewModel() {

    /**
     * 关于应用详情返回数据
     */
    val aboutAppletDetailLiveData = SingleLiveData<ECAboutAppletEntity>()

    /**
     * 获取应用详细信息
     */
    fun getAppletAboutDetails(appguid:String) {
        viewModelScope.launch {
            flow {
                // The request body is a JSON object whose only property is applicationguid, set
                // from appguid.
                emit(ECNetworkRepository.api.getAppletAboutDetail(JsonObject().apply {
                    addProperty("applicationguid",appguid)
                }))
            }.catch {
                // A failure in the request becomes a new Exception that carries only its message.
                errorLiveData.postValue(Exception(it.message))
            }.collect {
                aboutAppletDetailLiveData.postValue(it.custom)
            }
        }
    }
}
