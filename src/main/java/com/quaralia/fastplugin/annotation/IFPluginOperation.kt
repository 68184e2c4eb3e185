package com.quaralia.fastplugin.annotation

import com.google.gson.JsonObject

interface IFPluginOperation<C> {
  /**
   * successCallback may receive null here, unlike the wrapper's asyncInvoke.
   */
  fun defaultInvoke(
    context: C?,
    params: Map<String, String?>?,
    extraData: Any?,
    successCallback: (JsonObject?) -> Unit,
    errorCallback: (Exception) -> Unit
  )

  fun providePluginName(): String
}
