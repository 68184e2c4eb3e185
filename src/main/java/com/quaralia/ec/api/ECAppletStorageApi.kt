/*
 * Exposes key-value storage to applets, where each store is a single JSON object that
 * ECDbRepository reads and writes whole, either in the applet's own "<appId>_detail" store or in
 * the common SHARED_DB store. Each bridge method checks its params at once, then starts a
 * coroutine in the owner's lifecycleScope. Inside it, a flow does the database work; its catch
 * turns any exception into a fail callback, and its collect sends the success callback. Per-applet
 * access needs the LifecycleOwner to be an IECApplet with a non-empty app id. setLongCache writes
 * only to the in-memory globalLongMessageHolderMap.
 */
package com.quaralia.ec.api

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.IECApplet
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.helpers.globalLongMessageHolderMap
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.db.ECDbRepository
import com.quaralia.ec.ecapi.annotation.IECApi
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 小程序存储相关API
 */
open class ECAppletStorageApi : IECApi {

    open fun setItem(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing params object and a JSON null are both rejected before any coroutine starts.
        if (params == null || params.isJsonNull) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        // An empty object is rejected as well, so a successful call always writes at least one
        // key.
        if (params!!.keySet().isEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        // Only the string "1" selects the shared store; a missing flag or any other value selects
        // the applet's own store.
        val isShared = params["_shared"]?.asString == "1"
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // The app id is resolved inside the flow, so a missing id is thrown here and
                // reaches the fail callback through catch.
                val appId = (lifecycleOwner as? IECApplet)?.provideAppId()
                val json = if (isShared) {
                    ECDbRepository.from(SHARED_DB).queryJson()
                } else {
                    if (appId.isNullOrEmpty()) {
                        throw Exception(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
                    }
                    ECDbRepository.from("${appId}_detail").queryJson()
                }
                // Every value is stored through asString, so numbers become strings. An object,
                // array or null value throws, and catch reports it as a failure.
                params.keySet().forEach {
                    json.addProperty(it, params[it].asString)
                }
                // Write back to the same store that was read
                val repository = if (isShared) ECDbRepository.from(SHARED_DB) else ECDbRepository.from("${appId}_detail")
                // This is a read-merge-write of the whole object, so keys absent from params are
                // kept: stored {"a":"x"} plus params {"b":5} becomes {"a":"x","b":"5"}.
                repository.replaceJson(json)
                // The emitted value is ignored; the emit is only needed so that collect runs and
                // reports success.
                emit(JsonObject())
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                callback?.invokeSuccess()
            }
        }
    }

    open fun getItem(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // "key" must be a JSON array of names, even when only one item is wanted.
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        val isShared = params["_shared"]?.asString == "1"
        val keys = params["key"].asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            val appId = (lifecycleOwner as? IECApplet)?.provideAppId()
            flow {
                val json = if (isShared) {
                    ECDbRepository.from(SHARED_DB).queryJson()
                } else {
                    if (appId.isNullOrEmpty()) {
                        throw Exception(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
                    }
                    ECDbRepository.from("${appId}_detail").queryJson()
                }
                val data = JsonObject()
                // If the stored value is not an object, data stays empty and success is still
                // reported.
                if (json.isJsonObject) {
                    keys.forEach {
                        val child = json.asJsonObject[it.asString]
                        when (child) {
                            is JsonObject -> {
                                data.add(it.asString, child)
                            }
                            is JsonArray -> {
                                data.add(it.asString, child)
                            }
                            // Missing or null keys come back as "", so every requested key is in
                            // the result: keys ["a","z"] against {"a":"x"} give {"a":"x","z":""}.
                            null, is JsonNull -> {
                                data.addProperty(it.asString, "")
                            }
                            else -> {
                                // Other primitives are returned as strings through asString.
                                data.addProperty(it.asString, child.asString)
                            }
                        }
                    }
                }
                emit(data)
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                callback?.invokeSuccess(it)
            }
        }
    }

    open fun removeItem(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (params == null || params["key"] == null || !params["key"].isJsonArray) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
            return
        }
        val isShared = params["_shared"]?.asString == "1"
        val keys = params["key"].asJsonArray
        lifecycleOwner.lifecycleScope.launch {
            val appId = (lifecycleOwner as? IECApplet)?.provideAppId()
            flow {
                if (isShared) {
                    // Keys are deleted one by one, and the result of each delete is not checked.
                    keys.forEach {
                        ECDbRepository.from(SHARED_DB).delete(it.asString)
                    }
                } else {
                    if (appId.isNullOrEmpty()) {
                        throw Exception(EpointUtil.getApplication().getString(R.string.ec_error_params_not_correct))
                    }
                    keys.forEach {
                        ECDbRepository.from("${appId}_detail").delete(it.asString)
                    }
                }
                emit(0)
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                callback?.invokeSuccess()
            }
        }
    }

    /**
     * clear ignores params and the "_shared" flag, so it only empties the applet's own store.
     */
    fun clear(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val appId = (lifecycleOwner as? IECApplet)?.provideAppId()
        // Unlike the other methods, the id is checked before launch, and a failure here is
        // reported with a different message.
        if (appId.isNullOrEmpty()) {
            callback?.invokeFail(EpointUtil.getApplication().getString(R.string.ec_error_actor_not_bound_with_applet))
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val n = ECDbRepository.from("${appId}_detail").deleteAll()
                emit(n)
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                callback?.invokeSuccess()
            }
        }
    }

    fun setLongCache(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // With null or empty params the method returns without invoking the callback; it never
        // invokes the callback on any path.
        if (params == null) return
        val keySet = params.keySet()
        if (keySet.isEmpty()) return
        keySet.forEach {
            val value = params[it]?.asString
            // Null or empty values are skipped, so an existing entry for that key stays in the
            // map.
            if (!value.isNullOrEmpty()) {
                globalLongMessageHolderMap[it] = value
            }
        }
    }

    companion object {
        /**
         * Name of the store that every applet reaches through "_shared":"1".
         */
        private const val SHARED_DB = "ec_shared"

        /**
         * A map from names to string-to-string functions, held in the companion object so that all
         * instances share it.
         */
        val templateFnMap = HashMap<String, (String) -> String>()
    }
}
