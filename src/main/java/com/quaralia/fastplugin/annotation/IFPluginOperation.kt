/*
 * Defines an operation over a context type C: defaultInvoke hands back a JSON result or an
 * exception through callbacks, and the operation names its plugin.
 */
package com.quaralia.fastplugin.annotation

import com.google.gson.JsonObject

interface IFPluginOperation<C> {
  /**
   * successCallback may receive null here.
   */
  fun defaultInvoke(
    context: C?,
    params: Map<String, String>?,
    extraData: Any?,
    successCallback: (JsonObject?) -> Unit,
    errorCallback: (Exception) -> Unit
  )

  fun providePluginName(): String
}
