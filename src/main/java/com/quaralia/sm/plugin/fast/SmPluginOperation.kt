/*
 * Adapts OperationAction to the fast-plugin interface under the name "sm". defaultInvoke passes
 * the context and params through and ignores extraData. It turns a SimpleCallBack response into
 * successCallback and a failure into errorCallback carrying an ApiError. The action is created
 * lazily on the first call and reused afterwards.
 */
package com.quaralia.sm.plugin.fast

import android.content.Context
import com.quaralia.constants.ApiError
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.sm.plugin.OperationAction
import com.google.gson.JsonObject

class SmPluginOperation : IFPluginOperation<Context> {

    private val operation by lazy { OperationAction() }

    override fun defaultInvoke(
        context: Context?,
        params: Map<String, String>?,
        extraData: Any?,
        successCallback: (JsonObject?) -> Unit,
        errorCallback: (Exception) -> Unit
    ) {
        operation.invoke(context, params, object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                successCallback.invoke(obj)
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                // A null error text becomes an empty string before the ApiError is built.
                errorCallback.invoke(ApiError(code, errorText ?: "", data))
            }

        })
    }

    override fun providePluginName(): String {
        return "sm"
    }
}
