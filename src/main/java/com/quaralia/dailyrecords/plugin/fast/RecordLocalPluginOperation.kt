/*
 * Adapts the fast-plugin operation interface to a LocalOperationAction. defaultInvoke passes the
 * context and params straight to the action, then turns the action's callback into the plugin's
 * success and error lambdas. extraData is ignored.
 */
package com.quaralia.dailyrecords.plugin.fast

import android.content.Context

import com.quaralia.constants.ApiError
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.dailyrecords.plugin.LocalOperationAction
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.google.gson.JsonObject

open class RecordLocalPluginOperation : IFPluginOperation<Context> {

    /**
     * Created on the first invoke and reused after that.
     */
    private val action by lazy {
        LocalOperationAction()
    }

    override fun defaultInvoke(
        context: Context?,
        params: Map<String, String>?,
        extraData: Any?,
        successCallback: (JsonObject?) -> Unit,
        errorCallback: (Exception) -> Unit
    ) {
        action.invoke(context, params, object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                successCallback.invoke(obj)
            }

            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                // A null error text becomes an empty string, so ApiError always receives a
                // non-null message.
                errorCallback.invoke(ApiError(code, errorText ?: "", data))
            }
        })
    }

    override fun providePluginName(): String {
        return "dailyrecords"
    }
}
