/*
 * Exposes LocalOperationAction as the plugin operation named "contact". defaultInvoke hands the
 * context and params to the action, then routes the action's callback to the success or error
 * lambda.
 */
package com.quaralia.contact.plugin.fast

import android.content.Context
import com.quaralia.constants.ApiError
import com.quaralia.contact.plugin.LocalOperationAction
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.google.gson.JsonObject

open class ContactLocalPluginOperation : IFPluginOperation<Context> {

    /**
     * The action is built on the first invoke and reused for every later call on this instance.
     */
    private val action: LocalOperationAction by lazy { LocalOperationAction() }

    override fun defaultInvoke(
        context: Context?, params: Map<String, String>?, extraData: Any?,
        successCallback: ((JsonObject?) -> Unit),
        errorCallback: ((Exception) -> Unit)
    ) {
        // extraData is ignored, and only context and params reach the action.
        action.invoke(context, params, object : SimpleCallBack<JsonObject> {
            override fun onResponse(obj: JsonObject?) {
                successCallback.invoke(obj)
            }

            override fun onFailure(code: Int, ex_info: String?, data: JsonObject?) {
                // A null message becomes an empty string, while the action's code and data are
                // kept in the ApiError.
                errorCallback.invoke(ApiError(code, ex_info ?: "", data))
            }
        })
    }

    override fun providePluginName(): String {
        return "contact"
    }
}
