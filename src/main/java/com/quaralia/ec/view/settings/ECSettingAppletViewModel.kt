/*
 * Builds the authority list for one applet. The strategy beans come from an externally injected
 * provider, and the applet's stored JSON is read through ECDbRepository. Each bean whose key
 * "ec_authority_<apiName>.<methodName>" is present is paired with its string value. The result is
 * posted in the Pair form that ECAuthoritySettingAdapter binds.
 */
package com.quaralia.ec.view.settings

import androidx.lifecycle.viewModelScope

import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.quaralia.platform.log.LogCreator

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 小程序的权限设置
 */
internal class ECSettingAppletViewModel : BaseViewModel() {

    private val authorityListLiveData =
        SingleLiveData<List<Pair<ECAuthorityStrategyBean, String>>>()

    /**
     * 获取由外部注入的授权信息Provider
     */
    val authorityProvider: IECAuthorityServiceProvider? =
        ECServiceLoader.getNullable(IECAuthorityServiceProvider::class.java)

    fun getAuthorityListLiveData(): SingleLiveData<List<Pair<ECAuthorityStrategyBean, String>>> {
        return authorityListLiveData
    }

    /**
     * 获取指定小程序下所有的权限配置状态
     */
    fun queryAuthorities(appId: String?) {
        // A null or empty appId returns without posting anything.
        if (appId.isNullOrEmpty()) {
            return
        }
        // The provider is looked up as nullable, so a missing provider or an empty bean set also
        // ends the call silently.
        val set = authorityProvider?.provideAuthorityBeans()
        if (set.isNullOrEmpty()) {
            return
        }
        val dataList = mutableListOf<Pair<ECAuthorityStrategyBean, String>>()
        viewModelScope.launch {
            // The query runs inside the flow so that repository exceptions reach catch and go to
            // errorLiveData; in that case collect never runs and no list is posted.
            flow {
                val dbUtil = ECDbRepository.from(appId)
                val jsonObject = dbUtil.queryJson()
                emit(jsonObject)
            }.catch {
                // 异常结束
                errorLiveData.postValue(Exception(it.message))
            }.collect { jsonObject ->
                set.forEach { bean ->
                    val key = "ec_authority_${bean.apiName}.${bean.methodName}"
                    // A bean with apiName "location" and methodName "get" needs the key
                    // "ec_authority_location.get"; beans without a stored key are left out of the
                    // list.
                    if (jsonObject.keySet()?.contains(key) == true) {
                        dataList.add(Pair(bean, jsonObject.get(key).asString))
                    }
                }
                Timber.tag("EC_Settings").i(LogCreator.create(dataList))
                // The list is posted even when no keys matched, so observers can receive an empty
                // list.
                authorityListLiveData.postValue(dataList)
            }
        }
    }

}
