package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.ec.api.ECAppletUtilApi
import com.quaralia.ec.business.R
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.JsonElement
import com.google.gson.JsonObject

open class ECBusinessUtilApi : ECAppletUtilApi() {
    private val commonInfoProvider: ICommonInfoProvider? =
        EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)

    /**
     * 返回用户信息中的previewurl，以及非空的previebnwurl和repalceurl
     */
    open fun getPreviewUrl(
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?
    ) {
        val provider = commonInfoProvider
        if (provider == null) {
            callback?.invokeFail(EpointUtil.getApplication()
                .getString(R.string.ec_error_actor_not_bound))
            return
        }
        callback?.invokeSuccess(JsonObject().also { json ->
            json.addProperty("previewUrl", provider.userInfo.optString("previewurl"))
            val previewBnwUrl = provider.userInfo.optString("previebnwurl")
            if (!previewBnwUrl.isNullOrEmpty()) {
                json.addProperty("previebnwurl", previewBnwUrl)
            }
            val replaceUrl = provider.userInfo.optString("repalceurl")
            if (!replaceUrl.isNullOrEmpty()) {
                json.addProperty("repalceurl", replaceUrl)
            }
        })
    }

    open fun invokePluginApi(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?,
    ) {
        // A card view whose context is not an Activity yields null. Any other owner type falls
        // back to the application context.
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> EpointUtil.getApplication()
        }
        val path = params!!["path"].asString
        var requestCode = StringUtil.parse2int(port, -1)
        // 端口无效或已被占用时生成随机请求码
        if (requestCode !in 0..65535 || this.callbackPool.containsKey(requestCode.toString())) {
            requestCode = this.generateRandomKey()
        }
        // The pool key and the "requestcode" entry sent with the route are the same string.
        this.callbackPool[requestCode.toString()] = callback
        val dataMap = HashMap<String, String>()
        // The fixed entries are written first, so a dataMap entry named "agent" or "requestcode"
        // overwrites them.
        dataMap["agent"] = "ec"
        dataMap["requestcode"] = requestCode.toString()
        if (params.has("dataMap") && params["dataMap"].isJsonObject) {
            val dataMapJson: JsonObject = params["dataMap"].asJsonObject
            val keys: Set<String> = dataMapJson.keySet()
            for (key in keys) {
                val element: JsonElement = dataMapJson[key]
                // Values are passed as flat strings. Objects and arrays become JSON text and JSON
                // null becomes "". For example, {"ids":[1,2]} gives ids="[1,2]".
                val jsonVal: String = when {
                    element.isJsonObject -> element.asJsonObject.toString()
                    element.isJsonArray -> element.asJsonArray.toString()
                    element.isJsonNull -> ""
                    else -> element.asString
                }
                dataMap[key] = jsonVal
            }
        }

        PluginRouter.getInstance()
            .route(context, path, dataMap, object : SimpleCallBack<JsonObject?> {
                override fun onResponse(response: JsonObject?) {
                    callback?.invokeSuccess(response)
                }

                override fun onFailure(errorCode: Int, errorMsg: String?, errorBody: JsonObject?) {
                    callback?.invokeFail(errorMsg ?: "api invoke error for js call: $params")
                }
            })
    }

    open fun goSearch(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?
    ) {
        val p = params ?: JsonObject()
        // When params is non-null, p is the caller's own object and is changed in place. className
        // is added before deepCopy, so "data" also contains className.
        p.addProperty("className", "com.quaralia.ui.component.search.CommonSearchActivity")
        if (params != null) {
            p.add("data", params.deepCopy())
        }
        when (lifecycleOwner) {
            is ECWebFragment -> {
                lifecycleOwner.provideWrapperPackage()?.provideApiWrapper("page")?.invoke(port, "openLocal", p, callback)
            }
            is ECWeexCardView -> {
                lifecycleOwner.eCApiWrapperPackage?.provideApiWrapper("page")?.invoke(port, "openLocal", p, callback)
            }
            else -> {
                callback?.invokeFail(EpointUtil.getApplication()
                    .getString(com.quaralia.ec.R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            }
        }
    }
}
