/*
 * Adapts RxServerOperationAction to the plugin operation contract under the plugin name "message",
 * forwarding its SimpleCallBack result to the success or error lambda.
 */
package com.quaralia.message.plugin.fast

import android.content.Context
import com.quaralia.constants.ApiError
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.message.plugin.RxServerOperationAction
import com.google.gson.JsonObject

open class MessageServerPluginOperation : IFPluginOperation<Context> {

  /**
   * Built lazily on first use, then shared by all later defaultInvoke calls on this instance.
   */
  private val operation by lazy {
    RxServerOperationAction()
  }

  override fun defaultInvoke(
    runtime: Context?,
    arguments: Map<String, String>?,
    optionsData: Any?,
    successCallback: (JsonObject?) -> Unit,
    errorCallback: (Exception) -> Unit
  ) {
    operation.invoke(runtime, arguments, object : SimpleCallBack<JsonObject> {
      override fun onResponse(obj: JsonObject?) {
        successCallback.invoke(obj)
      }

      override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
        // Wraps failures in ApiError, replacing a null error text with an empty string; the code
        // and any data are kept.
        errorCallback.invoke(ApiError(code, errorText ?: "", data))
      }
    })
  }

  override fun providePluginName(): String {
    return "message"
  }
}
