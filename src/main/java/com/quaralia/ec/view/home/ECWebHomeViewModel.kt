/*
 * Loads one tab's applet through ECLauncher and turns its callbacks into LiveData posts that the
 * home screen observes. loadTabApplet registers the download, unzip, error, detail and config
 * listeners, then calls launch. Download progress fills 0–99 and unzip fills 99–100. Errors post
 * an error state. The final JSON is posted after the CONTENT state. The config callback stores its
 * bean in appletConfigBean.
 */
package com.quaralia.ec.view.home

import androidx.lifecycle.viewModelScope

import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.core.launcher.ECLauncher
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECFileProgressBean
import com.quaralia.ec.network.domain.ECAppletDetailEntity

internal class ECWebHomeViewModel : BaseViewModel() {

    /**
     * 当前标签下需要打开的小程序的配置信息
     */
    var appletConfigBean: ECConfigBean? = null

    /**
     * 外部传入的模板替换方法
     */
    var templateParamsFun: ((data: String) -> String)? = null

    /**
     * 下载的进度需要展示到首页中
     */
    val progressPercentLiveData = SingleLiveData<Float>()

    /**
     * 小程序加载后返回的数据
     */
    val appletResultLiveData = SingleLiveData<String>()

    /**
     * 小程序的Detail信息
     */
    val appletPortDetailLiveData = SingleLiveData<ECAppletDetailEntity>()

    fun loadTabApplet(appId: String, isLocal: Boolean = false) {
        // A function assigned before this call takes priority; the map lookup runs only when none
        // is set, and the lookup may still leave the field null.
        if (templateParamsFun == null) {
            templateParamsFun = ECAppletStorageApi.templateFnMap[appId]
        }
        // A new launcher is built on each call and bound to viewModelScope, so its work is
        // cancelled when this ViewModel is cleared.
        ECLauncher(viewModelScope, appId, "", templateParamsFun).downloadListener { // 下载过程
            viewStateLiveData.postValue(ViewState.LOADING)
            // Download is scaled onto 0–99, so 50 becomes 50/100*99 = 49.5.
            val percent = (it.getPercent() / 100) * 99
            progressPercentLiveData.postValue(percent)
        }.unzipListener { // 解压过程
            viewStateLiveData.postValue(ViewState.LOADING)
            // Unzip adds at most one point above download, so 50 gives 99.5 and 100 gives 100.
            val percent = 99 + (it.getPercent() / 100)
            progressPercentLiveData.postValue(percent)
        }.errorListener { // 错误信息
            errorLiveData.postValue(Exception(it.message))
            viewStateLiveData.postValue(ViewState.UNKNOWN_ERROR)
        }.appletDetailListener {
            // 获取到小程序的Detail信息
            appletPortDetailLiveData.postValue(it)
        }.configListener {
            // 获取到本地配置文件中的信息
            appletConfigBean = it
        }.launch { json -> // 加载完成，返回结果
            viewStateLiveData.postValue(ViewState.CONTENT)
            // CONTENT is posted before the JSON, so observers see the state change first.
            appletResultLiveData.postValue(json)
        }
    }

}
