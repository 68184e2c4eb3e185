/*
 * Adapts Rx2ServerOperationAction to the fast-plugin interface, also under the name "sso".
 * defaultInvoke passes the context and params through and ignores extraData. A response goes to
 * successCallback, and a failure becomes an ApiError for errorCallback. The action is created
 * lazily and reused.
 */
package com.quaralia.sso.plugin.fast

import android.content.Context
import com.quaralia.constants.ApiError
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.sso.plugin.Rx2ServerOperationAction
import com.google.gson.JsonObject

class SsoServerPluginOperation : IFPluginOperation<Context> {
    private val operation by lazy { Rx2ServerOperationAction() }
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
                // Unlike the other plugin operations, errorText is passed on unchanged here, so
                // the ApiError can receive null.
                errorCallback.invoke(ApiError(code, errorText, data))
            }

        })
    }

    override fun providePluginName(): String {
        return "sso"
    }
}
