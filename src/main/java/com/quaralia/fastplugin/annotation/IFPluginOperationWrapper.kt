package com.quaralia.fastplugin.annotation

import com.google.gson.JsonObject

/**
 * Wrappers take non-null context and params and never pass null to success callbacks.
 */
interface IFPluginOperationWrapper<C> {

  fun syncInvoke(context: C, methodName: String, params: Map<String, String?>, extraData: Any? = null): JsonObject

  fun asyncInvoke(
    context: C,
    methodName: String,
    params: Map<String, String?>,
    extraData: Any? = null,
    successCallback: (JsonObject) -> Unit,
    errorCallback: (Exception) -> Unit
  )

  /**
   * Supplies the IFPluginOperation this wrapper forwards calls to.
   */
  fun injectOperation(operation: IFPluginOperation<C>)

  fun provideProviderName(): String

  fun provideOperationName(): String

  fun provideWrapperLevel(): Int
}
