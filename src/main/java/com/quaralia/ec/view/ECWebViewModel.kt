/*
 * Loads a web applet and reports its progress to the screen through observable fields. A page
 * URL's brace-wrapped JSON is first rewritten into query parameters, a bundled asset folder may be
 * copied to local storage, and then an ECLauncher is built whose listeners post progress, errors,
 * details, config and the launch result into the SingleLiveData fields and the base class's error
 * and view state. decodeUrlParams keeps URL display options in forceUrlConfig, and the launch
 * methods fill templateParamsFun from ECAppletStorageApi.templateFnMap only while it is still
 * null. Helper methods read cached config, fetch H5 details over the network, turn JSON arrays
 * into strings and judge whether a hex color is dark.
 */
package com.quaralia.ec.view

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.db.ECKVRepository
import com.quaralia.ec.core.launcher.ECLauncher
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.core.launcher.domain.ECUrlConfigBean
import com.quaralia.ec.core.utils.ECFileUtil
import com.quaralia.ec.network.ECNetworkRepository
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import timber.log.Timber

open class ECWebViewModel : BaseViewModel() {

    /**
     * Set only by decodeUrlParams, and it is replaced on each call that finds query parameters.
     */
    var forceUrlConfig: ECUrlConfigBean? = null
    /**
     * Once filled for one appId it is kept, so later launches with another appId reuse the same
     * function.
     */
    var templateParamsFun: ((String) -> String)? = null

    val progressPercentLiveData = SingleLiveData<Float>()

    val appletResultLiveData = SingleLiveData<String>()

    val appletPortDetailLiveData = SingleLiveData<ECAppletDetailEntity>()

    val appletConfigLiveData = SingleLiveData<ECConfigBean>()

    val aboutH5DetailLiveData = SingleLiveData<ECAppletDetailEntity>()

    val aboutAppletDetailLiveData = SingleLiveData<ECAppletDetailEntity>()

    fun decodeUrlParams(
        pageUrl: String?,
        arguments: Bundle?,
        callback: ((ECUrlConfigBean) -> Unit)?,
    ) {
        if (pageUrl.isNullOrEmpty()) return
        val uri = Uri.parse(pageUrl.replace("/#/", "/").replace("#", ""))
        if (!uri.isHierarchical) return
        val queryParameterNames = uri.queryParameterNames
        // With no query parameters neither forceUrlConfig nor the callback is touched.
        if (queryParameterNames.isNullOrEmpty()) return

        // Missing parameters become null, and two fields accept a second parameter name as a
        // fallback.
        val bean = ECUrlConfigBean(
            uri.getQueryParameter("ejs_orientation"),
            uri.getQueryParameter("ejs_pagestyle") ?: uri.getQueryParameter("pageStyle"),
            uri.getQueryParameter("ejs_nav_bgcolor"),
            uri.getQueryParameter("ejs_pagetitle"),
            uri.getQueryParameter("ejs_reverse_statusbar") ?: uri.getQueryParameter("ejs_reserve_statusbar"),
            uri.getQueryParameter("ejs_wv_bgcolor"),
            uri.getQueryParameter("ejs_nav_line"),
        )
        forceUrlConfig = bean
        callback?.invoke(bean)
    }

    /**
     * Copies the asset applet folder into the local applet folder, then invokes [callback] once copied.
     */
    private fun checkLocalAppletReady(
        assetPath: String,
        callback: () -> Unit,
    ) {
        // The last path segment names the local folder; for example "applets/demo" gives "demo".
        val appltId =
            if (assetPath.contains("/")) {
                assetPath.substring(assetPath.lastIndexOf("/") + 1)
            } else assetPath
        val local_path = "${ECAppletConstants.Launcher.EC_APPLET_FOLDER}${appltId}/local/"
        viewModelScope.launch {
            flow {
                // The copy runs on the IO dispatcher; if it throws, the error and UNKNOWN_ERROR
                // are posted and the callback never runs.
                emit(ECFileUtil.syncCopyAssetFolder(assetPath, local_path))
            }.flowOn(Dispatchers.IO).catch {
                Timber.tag("EC").e(LogCreator.create(it))
                errorLiveData.postValue(Exception(it.message))
                viewStateLiveData.postValue(ViewState.UNKNOWN_ERROR)
            }.collect {
                callback()
            }
        }
    }

    fun loadApplet(appId: String?, pageUrl: String?, assetPath: String? = null) {
        // 优先使用追加参数
        val urlParamString = pageUrl?.substringBeforeLast("}")?.substringAfter("{")
        // The text between the first "{" and the last "}" is parsed as a JSON object and joined as
        // key=value pairs; for example {"a":"1","b":2} becomes "a=1&b=2". A value that is an
        // object or array makes asString throw, so the whole substitution becomes empty.
        val str = if (!urlParamString.isNullOrEmpty()) {
            try {
                val sb = StringBuilder()
                val jsonStr = "{$urlParamString}"
                val jsonElement: JsonElement = JsonParser.parseString(jsonStr)
                if (jsonElement is JsonObject) {
                    val jsonObj: JsonObject = jsonElement.asJsonObject
                    val keySet = jsonObj.keySet()
                    for ((index, element) in keySet.withIndex()) {
                        sb.append(element).append("=")
                        sb.append(jsonElement.get(element)?.asString)
                        sb.append(if (index < jsonElement.keySet().size - 1) "&" else "")
                    }
                }
                sb.toString()
            } catch (exception: Exception) {
                ""
            }
        } else ""
        // The brace section, including its braces, is replaced by the built query string.
        val pageUrlParam = pageUrl?.replace("{$urlParamString}", str)

        Timber.tag("EC").i(LogCreator.create("starting load applet, appId: $appId, pageUrl: $pageUrlParam"))
        viewStateLiveData.postValue(ViewState.LOADING)
        // LOADING is posted before this check, so an empty appId leaves the state at LOADING.
        if (appId.isNullOrEmpty()) return

        if (assetPath.isNullOrEmpty()) {
            // An appId containing ".local" or a URL containing "/local/" is treated as already on
            // the device: content shows at once and the launch runs as fromAsset.
            val shouldFinishLoading = appId.contains(".local") || (pageUrlParam?.contains("/local/") == true)
            if (shouldFinishLoading) viewStateLiveData.postValue(ViewState.CONTENT)
            startLaunch(appId, pageUrlParam, shouldFinishLoading)
        } else {
            // Content is shown before the copy ends, but the launch waits for the copy to succeed.
            viewStateLiveData.postValue(ViewState.CONTENT)
            checkLocalAppletReady(assetPath) {
                startLaunch(appId, pageUrlParam, true)
            }
        }
    }

    private fun startLaunch(appId: String, pageUrl: String?, fromAsset: Boolean) {
        // Only URLs that match the debug regex in the companion object turn on debug mode.
        val debugFlag = pageUrl?.let { isDebugMode(it) } ?: false
        if (templateParamsFun == null) templateParamsFun = ECAppletStorageApi.templateFnMap[appId]

        ECLauncher(
            coroutineScope = viewModelScope,
            appId = appId,
            pageUrl = pageUrl,
            templateParamsFun = templateParamsFun,
        ).downloadListener {
            // Download maps its 0–100 percent to 0–99, so 50 is posted as 49.5; a network launch
            // posts LOADING again with each update.
            if (!fromAsset) viewStateLiveData.postValue(ViewState.LOADING)
            progressPercentLiveData.postValue(it.getPercent() / 100 * 99)
        }.unzipListener {
            if (!fromAsset) viewStateLiveData.postValue(ViewState.LOADING)
            // Unzip fills the last point, so 50 is posted as 99.5.
            progressPercentLiveData.postValue((it.getPercent() / 100) + 99)
        }.errorListener {
            errorLiveData.postValue(
                Exception(
                    if (it.message == "timeout") EpointUtil.getApplication()
                        .getString(R.string.ec_error_network_timeout) else it.message
                )
            )
            viewStateLiveData.postValue(ViewState.UNKNOWN_ERROR)
        }.appletDetailListener {
            // One detail object feeds all three detail fields.
            appletPortDetailLiveData.postValue(it)
            aboutH5DetailLiveData.postValue(it)
            aboutAppletDetailLiveData.postValue(it)
        }.configListener {
            appletConfigLiveData.postValue(it)
        }.remindLoadingListener {
            viewStateLiveData.update(ViewState.LOADING)
        }.launch(fromAsset, debugFlag) {
            Timber.tag("EC").d(LogCreator.create("launching >> $it"))
            appletResultLiveData.postValue(it)
        }
    }

    /**
     * Force open specific page
     */
    fun forceLaunch(appId: String, pageUrl: String?) {
        viewStateLiveData.postValue(ViewState.LOADING)
        if (templateParamsFun == null) templateParamsFun = ECAppletStorageApi.templateFnMap[appId]

        ECLauncher(
            coroutineScope = viewModelScope,
            appId = appId,
            pageUrl = pageUrl,
            templateParamsFun = templateParamsFun,
        ).downloadListener {
            progressPercentLiveData.postValue(it.getPercent() / 100 * 99)
        }.unzipListener {
            progressPercentLiveData.postValue((it.getPercent() / 100) + 99)
        }.errorListener {
            errorLiveData.postValue(Exception(it.message))
            viewStateLiveData.postValue(ViewState.UNKNOWN_ERROR)
        }.appletDetailListener {
            appletPortDetailLiveData.postValue(it)
            aboutAppletDetailLiveData.postValue(it)
        }.configListener {
            appletConfigLiveData.postValue(it)
        }.forceLaunch {
            Timber.tag("EC").d(LogCreator.create("force launching >> $it"))
            appletResultLiveData.postValue(it)
        }
    }

    fun getH5Details(appguid: String) {
        viewModelScope.launch {
            flow {
                val api = ECNetworkRepository.api
                val request = JsonObject()
                // The request body is {"appkey": appguid}.
                request.addProperty("appkey", appguid)
                emit(api.getMpDetail(request))
            }.catch {
                // Failures post only the error; the view state is left as it is.
                errorLiveData.postValue(Exception(it.message))
            }.collect {
                // Only the custom part of the response reaches observers.
                aboutH5DetailLiveData.postValue(it.custom)
            }
        }
    }

    /**
     * Get H5 & Applet config from cached [ECConfigBean]
     */
    fun updateConfigs(appId: String?) {
        if (appId.isNullOrEmpty()) return
        viewModelScope.launch {
            // The cached config is read from the per-app store under the key "config"; an empty
            // value posts nothing, and a value Gson cannot parse is only printed.
            val dbConfig = ECKVRepository.from(appId).query("config")
            if (dbConfig.isNotEmpty()) {
                try {
                    appletConfigLiveData.postValue(Gson().fromJson(dbConfig, ECConfigBean::class.java))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    open fun parseStringJson(jsonArray: JsonArray): List<String> {
        val gson = Gson()
        val list = mutableListOf<String>()
        try {
            // Each element is re-serialized and read back as a String; an element that fails with
            // JsonSyntaxException ends the loop, and the strings collected before it are returned.
            jsonArray.forEach {
                val jsonString = it.toString()
                val string = gson.fromJson(jsonString, String::class.java)
                list.add(string)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return list
    }

    open fun isDark(rrggbb: String): Boolean {
        var isDark = false
        // 引入兼容RGB&ARGB格式
        if (rrggbb.length < 6) return isDark
        // Only the last six characters are used, so "#RRGGBB" and "AARRGGBB" give the same result.
        val color = rrggbb.substring(rrggbb.length - 6)
        val r = color.substring(0, 2)
        val g = color.substring(2, 4)
        val b = color.substring(4, 6)
        try {
            // This is a weighted brightness sum compared with 192: "808080" gives 128 × 0.991 ≈
            // 126.8 and is dark, while "FFFFFF" gives about 252.7 and is not. Characters that are
            // not hex leave the result false.
            isDark = r.toInt(16) * 0.299 + g.toInt(16) * 0.578 + b.toInt(16) * 0.114 < 192
        } catch (e: Exception) {

        }
        return isDark
    }

    companion object {

        private val forceDebugMatchRegex = "h5://(.*?)\\.debug.*".toRegex()

        fun isDebugMode(pageUrl: String): Boolean {
            return forceDebugMatchRegex.matches(pageUrl)
        }
    }
}
