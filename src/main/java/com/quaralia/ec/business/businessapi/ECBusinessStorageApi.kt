/*
 * Exposes key-value storage to bridge callers, which pass JSON parameters and receive a JsonObject
 * through a success or failure callback. Values live in two places: an app-wide local config store
 * whose keys carry an "ejs_" prefix (the shared side), and per-applet repositories named
 * "<appId>_detail". The applet id comes from the LifecycleOwner when it implements IECApplet;
 * owners without one are served from the shared side. Each public method checks its parameters
 * synchronously and reports bad input at once, then runs the work in the owner's lifecycleScope.
 * Several platform-facing getters only set "_shared" on the parameters and then hand off to
 * getItem.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.IECApplet
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import com.quaralia.ec.core.db.ECKVRepository
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect

/**
 * Overrides the three generic storage operations so that each honours the "_shared" flag, and adds
 * platform-only share helpers.
 */
class ECBusinessStorageApi : ECAppletStorageApi() {
    override fun setItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // A null object, a JSON null or an object with no members fails with the localized
        // parameter error, and no coroutine is started.
        if (params == null || params.isJsonNull || params.keySet().isEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        // Only a value whose string form is "1" selects the shared store; a missing flag, "0" or
        // any other value selects the applet's private store.
        val isShared = if (params["_shared"]?.asString == "1") true else false
        // lifecycleScope is cancelled when the owner is destroyed, so the callback may never fire
        // if the owner goes away first.
        lifecycleOwner.lifecycleScope.launch {
            setItemCoroutine(lifecycleOwner, isShared, params, callback)
        }
    }

    override fun getItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // "key" must be a JSON array of names; a single string key is rejected the same way as a
        // missing one.
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        val isShared = if (params["_shared"]?.asString == "1") true else false
        val keys = params["key"].asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            // Owners that are not IECApplet, or that return an empty id, fall into the shared
            // branch below.
            val appId = (lifecycleOwner as? IECApplet)?.provideAppId()

            flow {
                val result = JsonObject()
                // Shared values, or values of an actor without applet, come from the local key-value store
                if (isShared || appId.isNullOrEmpty()) {
                    for (key in keys) {
                        // For example, key "token" is read as "ejs_token"; an empty string counts
                        // as missing and is reported as "".
                        val resultStr = LocalKVUtil.getConfigValue("ejs_${key.asString}")
                        if (resultStr.isNotEmpty()) {
                            result.addProperty(key.asString, resultStr)
                        } else {
                            result.addProperty(key.asString, "")
                        }
                    }

                    emit(result)
                } else {

                    // The whole per-applet record is read once as JSON and every requested key is
                    // then looked up in it.
                    val resultRepository = ECDbRepository.from("${appId}_detail")
                    val configJsonObj = resultRepository.queryJson()
                    // If the stored data is not a JSON object, an empty result is emitted and the
                    // caller still gets success.
                    if (configJsonObj.isJsonObject) {
                        for (key in keys) {
                            val value = configJsonObj.asJsonObject[key.asString]
                            // Nested objects and arrays are returned as structures, and missing or
                            // null entries become "". Other primitives are converted to strings,
                            // so a stored 5 comes back as "5".
                            when (value) {
                                is JsonObject, is JsonArray -> {
                                    result.add(key.asString, value)
                                }

                                is JsonNull, null -> result.addProperty(key.asString, "")
                                else -> {
                                    result.addProperty(key.asString, value.asString)
                                }
                            }

                        }
                    }
                    emit(result)
                }
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                // The flow emits exactly once, so success is reported once per call.
                callback?.invokeSuccess(it)
            }
        }
    }

    override fun removeItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            // Uses the same validation and error message as getItem.
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        val isShared = if (params["_shared"]?.asString == "1") true else false
        val keys = params["key"].asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            // The actual removal runs in removeItemLaunch inside removeItemCoroutine.
            removeItemCoroutine(lifecycleOwner, isShared, keys, callback)
        }
    }

    /**
     * 供平台内部使用：设置全局业务参数
     */
    fun setShareItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Uses the same rule as setItem, but "_shared" is not consulted: share items always go to
        // the shared store.
        if (params == null || params.isJsonNull || params.keySet().isEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            setShareItemCoroutine(params, callback)
        }
    }

    /**
     * 供平台内部使用：获取全局业务参数
     */
    fun getShareItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Uses the same "key" array check as getItem.
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            // Reads only the shared store, whatever applet the owner is bound to.
            getShareItemCoroutine(params, callback)
        }
    }

    /**
     * 供平台内部使用：删除业务性的全局参数
     */
    fun removeShareItem(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Uses the same "key" array check; the removal itself is done by removeShareItemLaunch.
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            removeShareItemCoroutine(params, callback)
        }
    }

    /**
     * 获取平台外给小程序设置的私有参数
     */
    fun getPlatformPrivateParam(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val applet = (lifecycleOwner as? IECApplet)
        val appId = applet?.provideAppId()
        // Private parameters need a bound applet, so an actor without one fails with the not-bound
        // message instead of falling back to shared values.
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        // This changes the caller's object. A null params is passed on unchanged and rejected by
        // getItem's check.
        params?.addProperty("_shared", "0")
        getItem(lifecycleOwner, params, callback)
    }

    /**
     * 获取平台外给小程序设置的全局参数
     */
    fun getPlatformShareParam(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Forcing "1" makes getItem read only the local "ejs_" store, even when an applet is
        // bound.
        params?.addProperty("_shared", "1")
        getItem(lifecycleOwner, params, callback)
    }

    /**
     * 获取平台外给小程序设置的参数，
     * 未绑定小程序时获取全局的
     */
    fun getPlatformParam(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        val keys = params["key"].asJsonArray
        val appId = (lifecycleOwner as? IECApplet)?.provideAppId()
        // Without an applet this becomes a plain shared lookup through getItem; the caller's
        // params gain "_shared":"1".
        if (appId.isNullOrEmpty()) {
            params.addProperty("_shared", "1")
            getItem(lifecycleOwner, params, callback)
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            // With an applet, each key is resolved privately first and shared second.
            getPlatformParamCoroutine(keys, appId, callback)
        }
    }

    fun getBusinessRestUrl(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // When no provider is registered, the value is null and Gson stores it as JSON null.
        // Success is still reported.
        val businessRestUrl = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)?.getBusinessRestUrl()
        val result = JsonObject()
        result.addProperty("business-rest-url", businessRestUrl)
        callback?.invokeSuccess(result)
    }


    /**
     * 獲取平台配置
     */
    private suspend fun getPlatformParamCoroutine(keys: JsonArray, appId: String, callback: ((JsonObject) -> Unit)?) {
        // coroutineScope suspends until everything inside it has finished, so the launching job
        // ends only after the callback has run.
        coroutineScope {
            flow {
                val retu = JsonObject()
                keys.forEach {
                    // A key-value repository for the applet's "_detail" name is obtained again for
                    // each key.
                    val repository = ECKVRepository.from(appId + "_detail")
                    val storage = repository.query(it.asString)
                    var ret = ""
                    // For example, if the applet store has nothing for "theme", the value comes
                    // from "ejs_theme"; if both are empty, the result is "".
                    if (storage.isEmpty()) {
                        ret = LocalKVUtil.getConfigValue("ejs_" + it.asString)
                    } else {
                        ret = storage;
                        retu.addProperty(it.asString, "");
                    }
                    retu.addProperty(it.asString, ret)
                }
                emit(retu)
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                callback?.invokeSuccess(it)
            }
        }
    }

    /**
     * 获取分享配置
     */
    private suspend fun getShareItemCoroutine(params: JsonObject, callback: ((JsonObject) -> Unit)?) {
        // Gives the same results as getItem's shared branch: "ejs_"-prefixed lookups, with missing
        // values reported as "".
        coroutineScope {
            flow {
                val gethareItemlist = JsonObject()
                params.get("key").asJsonArray.forEach {
                    val shareItem = LocalKVUtil.getConfigValue("ejs_" + it.asString)
                    if (shareItem.isNotEmpty()) {
                        gethareItemlist.addProperty(it.asString, shareItem);
                    } else {
                        gethareItemlist.addProperty(it.asString, "");
                    }
                }
                emit(gethareItemlist)
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                callback?.invokeSuccess(it)
            }
        }
    }

    /**
     * All writing, including the choice of store by isShared and the callback, is done by
     * SetItemJob.
     */
    private suspend fun setItemCoroutine(owner: LifecycleOwner, isShared: Boolean, params: JsonObject, callback: ((JsonObject) -> Unit)?) {
        SetItemJob(owner, isShared, params, callback).run()
    }

    private suspend fun removeItemCoroutine(owner: LifecycleOwner, isShared: Boolean, keys: JsonArray, callback: ((JsonObject) -> Unit)?) {
        // coroutineScope waits for any coroutines that removeItemLaunch starts before this
        // function returns.
        coroutineScope { removeItemLaunch(owner, isShared, keys, callback) }
    }

    private suspend fun setShareItemCoroutine(params: JsonObject, callback: ((JsonObject) -> Unit)?) {
        // Shared writes are done by SetShareItemJob, which takes no owner because no applet id is
        // needed.
        SetShareItemJob(params, callback).run()
    }

    private suspend fun removeShareItemCoroutine(params: JsonObject, callback: ((JsonObject) -> Unit)?) {
        // As with removeItemCoroutine, this returns only after the coroutines that
        // removeShareItemLaunch starts have completed.
        coroutineScope { removeShareItemLaunch(params, callback) }
    }
}
