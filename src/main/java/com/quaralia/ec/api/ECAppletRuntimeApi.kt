/*
 * Gives applet pages a set of runtime functions: launching other apps and URLs, clearing caches,
 * clipboard, package lookup, system settings, API availability checks, location updates and a GPS
 * indicator. Each open method reads its arguments from the JsonObject params, performs a platform
 * action, and reports back through the callback with invokeSuccess or invokeFail. Location calls
 * are forwarded to the delegator held by ECThirdLibDelegatorRegister. Events the host may react
 * to, such as a finished cache clear or location start and stop, are posted to eventLiveData as a
 * pair of an event code and a payload. Activities are started from the application context, so
 * each intent started here carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.quaralia.ec.api

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.core.util.io.FileUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.delegators.ECLocationState
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.serviceprovider.IECVisitServiceProvider
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.view.GPSStrengthState
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * ECAppletRuntimeApi
 * 小程序Runtime API
 */
open class ECAppletRuntimeApi : IECApi {

    /**
     * Event codes used as the first element of eventLiveData pairs: clearCache posts 1, and the
     * state observer in startLocationUpdate posts 2 and 3.
     */
    companion object {
        const val EVENT_CLEAR_CACHE = 1
        const val EVENT_START_LOCATION = 2
        const val EVENT_STOP_LOCATION = 3
    }

    /**
     * Every pair posted in this class carries an empty JsonObject, and postValue hands delivery to
     * the main thread.
     */
    val eventLiveData = SingleLiveData<Pair<Int, JsonObject>>()

    /**
     * Resolved once per instance and may be null; canIUse then uses an empty visit type, and
     * provideVisitCheckActive grants every request.
     */
    val visitTypeServiceProvider =
        ECServiceLoader.getNullable(IECVisitServiceProvider::class.java)

    /**
     * 启动其他应用程序
     */
    open fun launchApp(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Each value is read with asString, so a field that is not a JSON primitive throws here,
        // before runCatching, and reaches the caller instead of the callback.
        val packageName = params?.get("packageName")?.asString
        val className = params?.get("className")?.asString
        val actionName = params?.get("actionName")?.asString
        val scheme = params?.get("scheme")?.asString
        val data = params?.get("data")?.asString
        runCatching {
            // Only the first non-empty key is used, in the order packageName, actionName, scheme.
            val intent = when {
                !packageName.isNullOrEmpty() ->
                    RuntimeUtil.getLaunchAppIntent(
                        EpointUtil.getApplication(),
                        packageName,
                        className
                    )
                !actionName.isNullOrEmpty() -> Intent(actionName)
                !scheme.isNullOrEmpty() -> {
                    val schemeUrl = if (scheme.endsWith("://")) {
                        if (data.isNullOrEmpty()) {
                            scheme
                        } else {
                            "$scheme?$data"
                        }
                    } else if (data.isNullOrEmpty() || scheme.contains("?")) {
                        scheme
                    } else {
                        "$scheme://?$data"
                    }
                    Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
                }
                else -> null
            }
            // The intent is null when none of the three keys is set, which is reported as a
            // parameter error.
            if (intent != null) {
                // data is also attached as the string extra "data", so in the scheme case the
                // target sees it both in the URI and in the extras.
                if (!data.isNullOrEmpty()) {
                    intent.putExtra("data", data)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                EpointUtil.getApplication().startActivity(intent)
                callback?.invokeSuccess()
            } else {
                callback?.invokeFail("request parameter error")
            }
        }.onFailure {
            // Failures such as no activity matching the intent end here; a null message is passed
            // as an empty string.
            it.printStackTrace()
            callback?.invokeFail(it.message ?: "")
        }
    }

    /**
     * 清除额外缓存
     */
    open fun clearCache(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Deletion runs on the IO dispatcher through flowOn, while collect and catch run in the
        // owner's lifecycleScope; if the owner is destroyed first, the coroutine is cancelled and
        // no callback fires.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // Removes the application's cache directory through FileUtil before the two
                // WebView databases are deleted.
                FileUtil.deleteFile(File(EpointUtil.getApplication().cacheDir.absolutePath))
                EpointUtil.getApplication().deleteDatabase("webview.db")
                EpointUtil.getApplication().deleteDatabase("webviewCache.db")
                // The single emitted value only triggers the success path in collect.
                emit(0)
            }.flowOn(Dispatchers.IO)
                .catch {
                    // An exception from any deletion skips collect, so no clear-cache event is
                    // posted on failure.
                    callback?.invokeFail(it.toString())
                }.collect {
                    callback?.invokeSuccess()
                    // The event is posted only after the success callback has been invoked.
                    eventLiveData.postValue(Pair(EVENT_CLEAR_CACHE, JsonObject()))
                }
        }
    }

    /**
     * 设置内容到剪贴板
     */
    open fun clipboard(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing "text" passes null on to RuntimeUtil.clipboard, and success is reported
        // without checking the outcome.
        val text = params?.get("text")?.asString
        RuntimeUtil.clipboard(EpointUtil.getApplication(), text)
        callback?.invokeSuccess()
    }

    /**
     * 打开网页
     */
    open fun openUrl(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        runCatching {
            // With no url, Uri.parse receives null and throws, which the onFailure branch reports
            // as a failure.
            val url = params?.get("url")?.asString
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            EpointUtil.getApplication().startActivity(intent)
            callback?.invokeSuccess()
        }.onFailure {
            it.printStackTrace()
            callback?.invokeFail(it.message ?: "")
        }
    }

    /**
     * 判断应用是否存在
     */
    open fun isApplicationExist(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The result is always sent as a success shaped like {"isExist": 0 or 1}.
        val packageName = params?.get("packageName")?.asString
        val res = JsonObject()
        try {
            // A null packageName skips the lookup and yields 0, while an uninstalled package makes
            // getApplicationInfo throw NameNotFoundException, which also yields 0.
            val ai =
                packageName?.let {
                    EpointUtil.getApplication().packageManager.getApplicationInfo(
                        it,
                        0
                    )
                }
            res.addProperty("isExist", if (ai == null) 0 else 1)
        } catch (e: PackageManager.NameNotFoundException) {
            res.addProperty("isExist", 0)
        }
        callback?.invokeSuccess(res)
    }

    /**
     * 打开设置页
     */
    open fun openSetting(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // params are ignored, and there is no runCatching here, so an exception from startActivity
        // reaches the caller.
        val intent = Intent(Settings.ACTION_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        EpointUtil.getApplication().startActivity(intent)
        callback?.invokeSuccess()
    }

    /**
     * 判断api能否使用
     */
    open fun canIUse(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // 获取api数组
        val apis = params?.get("apis")?.asJsonArray
        // 判断当前类型
        val currentVisitType = visitTypeServiceProvider?.provideCurrentVisitType(lifecycleOwner)
            ?: ""
        // Maps each requested API name, with its quotes removed, to 1 when usable and 0 otherwise.
        val res = JsonObject()
        if (apis != null && apis.size() > 0) {
            // Trace: the element "ejs.device.getInfo" prints with quotes, is stripped to
            // ejs.device.getInfo and then to device.getInfo, and so yields wrapper key "device"
            // and method "getInfo"; the result key keeps the "ejs." prefix.
            apis.forEach {
                // 删去引号
                var api = it.toString().replace("\"", "")
                // 删去前面的ejs.
                if (api.startsWith("ejs.", ignoreCase = false)) {
                    api = api.substring(4)
                }
                val apisVisitArray = api.split(".")
                // A name without a dot cannot name both a wrapper and a method, so it maps to 0;
                // segments after the second are ignored.
                if (apisVisitArray.size < 2) {
                    res.addProperty(it.toString().replace("\"", ""), 0)
                    return@forEach
                }
                val apiWrapperKey = apisVisitArray[0]
                val methodName = apisVisitArray[1].replace("\"", "")
                // Only ECWebFragment and ECWeexCardView supply a wrapper package, so for any other
                // owner every API maps to 0.
                val apiWrapperPackage = when (lifecycleOwner) {
                    is ECWebFragment -> lifecycleOwner.wrapperPackage
                    is ECWeexCardView -> lifecycleOwner.messageCenter
                        ?.apiWrapperPackage
                    else -> null
                }
                val apiWrapper = apiWrapperPackage?.provideApiWrapper(
                    apiWrapperKey
                )
                // 定位当前可访问api
                val methodNames =
                    apiWrapper?.provideMethodNames()
                // An unknown wrapper or a method the wrapper does not list maps to 0.
                if (apiWrapper == null || methodNames == null || !methodNames.contains(methodName)) {
                    res.addProperty(it.toString().replace("\"", ""), 0)
                } else {
                    // 在不可访问api中，则直接返回0
                    if (apiWrapper.provideBlackListByMethodName(methodName)
                            .contains(currentVisitType)
                    ) {
                        res.addProperty(it.toString().replace("\"", ""), 0)
                        return@forEach
                    }
                    // 可访问列表为空或在可访问列表中，则返回1
                    if (apiWrapper.provideWhiteListByMethodName(methodName).isEmpty() ||
                        apiWrapper.provideWhiteListByMethodName(methodName)
                            .contains(currentVisitType)
                    ) {
                        res.addProperty(it.toString().replace("\"", ""), 1)
                    } else {
                        res.addProperty(it.toString().replace("\"", ""), 0)
                        return@forEach
                    }
                }
            }
            // Success is reported even if every entry is 0.
            callback?.invokeSuccess(res)
        } else {
            // A missing or empty "apis" array fails; a value that is not an array throws at
            // asJsonArray instead.
            callback?.invokeFail("empty apis")
        }
    }

    /**
     * Returns a handler that lets the visit-type provider intercept an activation check; if the
     * provider returns true, calling onGrantedCallback is left to it, otherwise access is granted
     * at once.
     */
    private fun provideVisitCheckActive(
        lifecycleOwner: LifecycleOwner
    ): (ECVisitCheckActiveBean) -> Unit {
        return {
            if (!(visitTypeServiceProvider?.interceptCustomVisitTypeActive(
                    lifecycleOwner,
                    it
                ) ?: false)
            ) {
                // 放行
                it.onGrantedCallback.invoke()
            }
        }
    }

    /**
     * 获取地理位置
     */
    open fun getGeolocation(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // The delegator reports the location result through the callback itself; only a missing
        // delegator or a thrown exception is reported here.
        runCatching {
            val locationDelegator = ECThirdLibDelegatorRegister.locationDelegator
            if (locationDelegator == null) {
                callback?.invokeFail(
                    EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator)
                )
                // runCatching is inline, so this return leaves getGeolocation itself.
                return
            }
            locationDelegator.getGeolocation(lifecycleOwner, params, callback)
        }.onFailure {
            it.printStackTrace()
            callback?.invokeFail(it.toString())
        }
    }

    /**
     * 开始定位
     */
    open fun startLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // A location state of STARTING means an update is already running, so a second start is
        // rejected before reaching the delegator.
        if (ECThirdLibDelegatorRegister.locationDelegator?.provideLocationStateLiveData()?.value == ECLocationState.STARTING) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_location_using))
            return
        }
        // The state observer below is registered even when the delegator is missing, but the
        // null-safe calls then do nothing.
        runCatching {
            val locationDelegator = ECThirdLibDelegatorRegister.locationDelegator
            if (locationDelegator == null) {
                callback?.invokeFail(
                    EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator)
                )
            } else {
                locationDelegator.startLocationUpdate(lifecycleOwner, params, callback)
            }
            // 监听定位状态，转发开始/停止定位事件
            ECThirdLibDelegatorRegister.locationDelegator?.provideLocationStateLiveData()
                ?.removeObservers(lifecycleOwner)
            // Removing this owner's observers first stops repeated starts from stacking duplicate
            // observers; if the LiveData already holds a value, it is delivered once the owner is
            // active, so an event may be posted right away.
            ECThirdLibDelegatorRegister.locationDelegator?.provideLocationStateLiveData()
                ?.observe(lifecycleOwner) {
                    when (it) {
                        ECLocationState.STARTING -> {
                            eventLiveData.postValue(
                                Pair(EVENT_START_LOCATION, JsonObject())
                            )
                        }
                        ECLocationState.STOPPING -> {
                            eventLiveData.postValue(
                                Pair(EVENT_STOP_LOCATION, JsonObject())
                            )
                        }
                        else -> return@observe
                    }
                }
        }.onFailure {
            it.printStackTrace()
            callback?.invokeFail(it.toString())
        }
    }

    /**
     * 停止定位
     */
    open fun stopLocationUpdate(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // Like getGeolocation, only a missing delegator or an exception is reported here; the
        // delegator answers the callback itself.
        runCatching {
            val locationDelegator = ECThirdLibDelegatorRegister.locationDelegator
            if (locationDelegator == null) {
                callback?.invokeFail(
                    EpointUtil.getApplication().getString(R.string.ec_error_bind_delegator)
                )
                return
            }
            locationDelegator.stopLocationUpdate(lifecycleOwner, params, callback)
        }.onFailure {
            it.printStackTrace()
            callback?.invokeFail(it.toString())
        }
    }

    /**
     * 更新GPS信号
     */
    open fun updateGPSSignals(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // The GPS indicator exists only on applet pages hosted in ECWebFragment.
        if (lifecycleOwner !is ECWebFragment || !ECHelper.isApplet(lifecycleOwner)) {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_not_supported_for_current_page)
            )
            return
        }
        val navigationBarGPSStyle =
            lifecycleOwner.viewModel.appletConfigLiveData.value?.window?.navigationBarGPSStyle
        // The applet's window config must set navigationBarGPSStyle to "open"; a missing config
        // counts as not open.
        if (navigationBarGPSStyle != "open") {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted)
            )
            return
        }
        // A missing params object or "strength" key throws NullPointerException here, and a
        // non-numeric value throws at asInt; neither is caught.
        val strength = params?.get("strength")!!.asInt
        // 0, 1 and 2 map to no signal, weak and strong; any other number, such as 3 or -1,
        // switches the indicator off.
        val gpsState: GPSStrengthState = when (strength) {
            0 -> GPSStrengthState.NO_SIGNAL
            1 -> GPSStrengthState.WEAK
            2 -> GPSStrengthState.STRONG
            else -> GPSStrengthState.OFF
        }
        lifecycleOwner.remindDelegator.updateGPSStrength(gpsState)
        callback?.invokeSuccess()
    }

    /**
     * 关闭GPS信号
     */
    open fun closeGPSSignals(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // Applies the same page and config checks as updateGPSSignals, then sets the indicator to
        // OFF whatever the params hold.
        if (lifecycleOwner !is ECWebFragment || !ECHelper.isApplet(lifecycleOwner)) {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_not_supported_for_current_page)
            )
            return
        }
        val navigationBarGPSStyle =
            lifecycleOwner.viewModel.appletConfigLiveData.value?.window?.navigationBarGPSStyle
        if (navigationBarGPSStyle != "open") {
            callback?.invokeFail(
                EpointUtil.getApplication().getString(R.string.ec_error_permission_not_granted)
            )
            return
        }
        lifecycleOwner.remindDelegator.updateGPSStrength(GPSStrengthState.OFF)
        callback?.invokeSuccess()
    }
}
