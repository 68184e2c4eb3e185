/*
 * Answers bridge queries about the host app: app key, version, platform URL, plugin versions,
 * security and platform types, and whether a plugin is enabled. Each getter builds a small
 * JsonObject and passes it to invokeSuccess, and most of them do nothing when the callback is
 * null. Most values come from a single ICommonInfoProvider looked up when the instance is created.
 * securityType and platform fall back to string resources if that provider throws. checkUpdate and
 * log always fail.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.core.util.reflect.ReflectUtil
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.ec.api.ECAppletRuntimeApi
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.platform.log.EpointLogger
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

open class ECBusinessRuntimeApi : ECAppletRuntimeApi() {

    /**
     * This may be null, in which case each ?. call yields null. Gson's addProperty then stores
     * JsonNull for that key.
     */
    private val commonInfoProvider =
            EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)

    fun getAppKey(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        if (callback != null) {
            val resultObj = JsonObject()
            resultObj.addProperty("appKey", commonInfoProvider?.getAppKey())
            callback.invokeSuccess(resultObj)
        }
    }

    fun getAppVersion(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        if (callback != null) {
            val resultObj = JsonObject()
            // The version name is read from the application context, not from the lifecycle owner.
            resultObj.addProperty("version", RuntimeUtil.getVersionName(EpointUtil.getApplication()))
            callback.invokeSuccess(resultObj)
        }
    }

    fun getPlatformUrl(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        if (callback != null) {
            val resultObj = JsonObject()
            resultObj.addProperty("platformUrl", commonInfoProvider?.getPlatformRestUrl())
            callback.invokeSuccess(resultObj)
        }
    }

    fun getPluginVersion(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        // The plugin name is inserted into a class name. For example, "mail" reads
        // com.quaralia.mail.BuildConfig.VERSION_NAME through reflection. A null field value gives
        // "". This lookup runs even when there is no callback.
        val pluginName = params?.get("pluginName")?.asString
        var version = ""
        if (pluginName.isNullOrEmpty().not()) {
            val property = ReflectUtil.getField(
                    "com.quaralia.$pluginName.BuildConfig",
                    "VERSION_NAME"
            ) as String?
            version = property ?: ""
        }
        if (callback != null) {
            val resultObj = JsonObject()
            resultObj.addProperty("version", version)
            callback.invokeSuccess(resultObj)
        }
    }

    fun securityType(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        if (callback != null) {
            val resultObj = JsonObject()
            // A provider that throws falls back to the "security_type" string resource. A resource
            // id of 0 means it was not found, so "0" is reported.
            try {
                resultObj.addProperty("type", commonInfoProvider?.getSecurityType())
            } catch (e: Exception) {
                e.printStackTrace()
                //采用老的方式适配
                val securityTypeStrId = ResManager.getStringInt("security_type")
                val securityTypeStr: String = if (securityTypeStrId != 0) {
                    EpointUtil.getApplication().getString(securityTypeStrId)
                } else {
                    "0"
                }
                resultObj.addProperty("type", securityTypeStr)
            }
            callback.invokeSuccess(resultObj)
        }
    }

    fun platform(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        if (callback != null) {
            val resultObj = JsonObject()
            try {
                // Both keys carry the same value. The fallback below keeps both keys in step the
                // same way, using the "platform" resource.
                resultObj.addProperty("platform", commonInfoProvider?.getPlatformType())
                resultObj.addProperty("type", commonInfoProvider?.getPlatformType())
            } catch (e: Exception) {
                e.printStackTrace()
                //采用老的方式适配
                val platformTypeStrId = ResManager.getStringInt("platform")
                val platformTypeStr: String = if (platformTypeStrId != 0) {
                    EpointUtil.getApplication().getString(platformTypeStrId)
                } else {
                    "0"
                }
                resultObj.addProperty("type", platformTypeStr)
                resultObj.addProperty("platform", platformTypeStr)
            }
            callback.invokeSuccess(resultObj)
        }
    }

    fun pluginIsEnable(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        if (callback != null) {
            val resultObj = JsonObject()
            // This reads the lowercase key "pluginname", unlike getPluginVersion, which reads
            // "pluginName".
            val pluginName = params?.get("pluginname")?.asString

            // The result is "1" only when the provider exists and returns true. A null provider,
            // or a false answer, gives "0".
            val pluginEnable =
                    if (commonInfoProvider?.pluginEnable(pluginName) == true) "1" else "0"
            resultObj.addProperty("enable", pluginEnable)
            callback.invokeSuccess(resultObj)
        }
    }

    @Deprecated("no longer supported", replaceWith = ReplaceWith(""))
    fun checkUpdate(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        // This always reports failure, even though it is still callable from the bridge.
        callback?.invokeFail("no longer supported")
    }

    @Deprecated("no longer supported", replaceWith = ReplaceWith(""))
    fun log(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        callback?.invokeFail("no longer supported")
    }

    /**
     * 日志打印到H5调试界面
     */
    fun logPanel(
            lifecycleOwner: LifecycleOwner,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?
    ) {
        // The text is wrapped by EpointLogger.create and logged at debug level under the tag
        // "ECH5Log". Success is reported with no payload, even when "text" is absent.
        Timber.tag("ECH5Log").d(EpointLogger.create(params?.get("text")?.asString))
        callback?.invokeSuccess()
    }

    /**
     * 获取EJS版本
     */
    fun getEjsVersion(
            callback: ((JsonObject) -> Unit)?
    ) {
        if (callback != null) {
            val resultObj = JsonObject()
            resultObj.addProperty("version", "4.2.3")
            callback.invokeSuccess(resultObj)
        }
    }

    /**
     * This is exposed to subclasses for grouping their subscriptions.
     */
    protected val compositeDisposable = CompositeDisposable()

}
