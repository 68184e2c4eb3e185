/*
 * Loads an applet for a Weex container. It decides whether the applet is local or remote, and for
 * local applets it first copies the asset folder off the main thread. ECLauncher then runs in
 * viewModelScope and posts failures to errorLiveData and viewStateLiveData, the config to
 * appletConfigLiveData, and the resulting code or URL to appletResultLiveData. templateParamsFun
 * may be set by the caller beforehand; if not, it is looked up by appId on launch. parseStringJson
 * is a standalone helper that turns a JSON array into strings.
 */
package com.quaralia.ec.view.weex

import androidx.lifecycle.viewModelScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.launcher.ECLauncher
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.utils.ECFileUtil
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

/**
 * Weex容器的ViewModel类
 **/
open class ECWeexViewModel : BaseViewModel() {

    val appletResultLiveData:SingleLiveData<String> = SingleLiveData()

    val appletConfigLiveData:SingleLiveData<ECConfigBean> = SingleLiveData()

    /**
     * Passed to ECLauncher with the appId and pageUrl; a value set before loadApplet is kept and
     * never replaced by the lookup.
     */
    var templateParamsFun: ((String) -> String)? = null


    /**
     * 加载小程序
     * @param pageUrl String? 小程序相对路径
     * @param assetPath String? 小程序Assets相对路径，如果为Null，则默认使用 inner_ecode/appId
     */
    fun loadApplet(appId: String?, pageUrl: String?,assetPath: String? = null) {
        // A null or empty appId returns silently, with no error or view state posted.
        if(appId.isNullOrEmpty()) return
        // Any one of the three conditions makes the load local. For example, appId "demo.local"
        // with no assetPath copies from "inner_ecode/demo".
        val isLocal = appId.contains(".local")
                || !assetPath.isNullOrEmpty()
                || pageUrl?.contains(".local") ?: false
        if (isLocal) {
            checkLocalAppletReady(assetPath ?: "inner_ecode/${appId.replace(".local", "")}") {
                //构建url并加载
                startLaunch(appId,pageUrl,true)
            }
        } else {
            startLaunch(appId,pageUrl,false)
        }
    }


    private fun startLaunch(appId: String,pageUrl: String?, fromAsset: Boolean) {
        // The map lookup happens only while the function is still null, and it stays null if the
        // map has no entry for appId.
        if (templateParamsFun == null) {
            // 获取生成小程序地址所需要用到的参数
            templateParamsFun = ECAppletStorageApi.templateFnMap[appId]
        }
        ECLauncher(viewModelScope, appId, pageUrl, templateParamsFun)
            .errorListener { throwable: Throwable ->
                errorLiveData.postValue(Exception(throwable.message))
                // Only the throwable's message is kept in the new Exception, and the view moves to
                // the error state.
                viewStateLiveData.postValue(ViewState.UNKNOWN_ERROR)
            }
            .configListener { config ->
                appletConfigLiveData.postValue(config)
            }
            .launch(fromAsset) { codeOrUrl ->
                appletResultLiveData.postValue(codeOrUrl)
            }
    }

    /**
     * 检查本地资源
     * - 检查是否需要拷贝
     */
    private fun checkLocalAppletReady(assetPath: String, callback: () -> Unit) {
        // Keeps the last path segment, so "inner_ecode/demo" gives "demo" and the target folder
        // EC_APPLET_FOLDER + "demo/local/".
        val simpleAssetPath = if (assetPath.contains("/")) assetPath.substring(assetPath.lastIndexOf("/") + 1) else assetPath
        //asset下的应用拷贝时
        val appletInnerFolderPath = ECAppletConstants.Launcher.EC_APPLET_FOLDER + simpleAssetPath + "/local/"
        viewModelScope.launch {
            // The copy runs on Dispatchers.IO through flowOn, and the callback runs when the
            // result is collected. If the copy throws, catch only logs it, nothing is emitted, and
            // the launch never starts.
            flow {
                //拷贝文件
                val result = ECFileUtil.syncCopyAssetFolder(assetPath, appletInnerFolderPath)
                emit(result)
            }
                .flowOn(Dispatchers.IO)
                .catch { throwable ->
                    Timber.tag("EC").e(LogCreator.create(throwable))
                }
                .collect {
                    callback.invoke()
                }
        }
    }

    /**
     * 解析字符串集合
     * @param jsonArray JsonArray
     * @return List<String>
     */
    open fun parseStringJson(jsonArray: JsonArray) : List<String> {
        // Each element is re-read by Gson as a String. A JsonSyntaxException ends the loop and
        // returns what was parsed so far, so ["a", {"x":1}] yields ["a"].
        val parseList = ArrayList<String>()
        val gson = Gson()
        try {
            for (json in jsonArray) {
                parseList.add(gson.fromJson(json.toString(), String::class.java))
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return parseList
    }
}
