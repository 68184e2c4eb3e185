/*
 * Fetches the tab list from SystemApiCall and caches its tablist member when present. It then
 * publishes success or failure through resultLiveData, which the language settings screen
 * observes.
 */
package com.quaralia.workplatform.features.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.helper.WplCacheHelper
import com.google.gson.JsonObject
import com.uber.autodispose.AutoDispose

/**
 * 模块：语言设置ViewModel
 */
class WplLanguageSettingViewModel : BaseViewModel() {
    /**
     * 个人信息接口
     */
    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * 接口请求
     */
    val resultLiveData = MutableLiveData<Boolean>()

    /**
     * 获取语言包结构
     */
    fun getTabList() {
        // The request is counted by bindLoadingCount for the loading dialog and is disposed with
        // this view model through AutoDispose.
        SystemApiCall.getTabList()
            .compose(Transformer.switchSchedulers())
            .bindLoadingCount()
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(object : DataObserver<JsonObject>() {
                override fun onSuccess(data: JsonObject?) {
                    data?.let {
                        // A null body, or a body without tablist, leaves the old cache in place
                        // but is still reported as success.
                        if (it.has("tablist")) {
                            // 成功保存语言包json
                            WplCacheHelper.setTabListCache(it["tablist"].toString())
                        }
                    }
                    resultLiveData.postValue(true)
                }

                // Every error code maps to false, and the code, message and info are not used.
                override fun onError(code: Int, errorMsg: String, info: JsonObject) {
                    // 网络或其他原因导致的失败，需要处理
                    resultLiveData.postValue(false)
                }
            })
    }
}
