package com.quaralia.fastplugin.annotation

import com.google.gson.JsonObject

/**
 * Wrappers accept null context, method name and params, and pass the operation's result on as is.
 */
interface IFPluginOperationWrapper<C> {

  fun syncInvoke(context: C?, methodName: String?, params: Map<String, String>?, extraData: Any? = null): JsonObject?

  fun asyncInvoke(
    context: C?,
    methodName: String?,
    params: Map<String, String>?,
    extraData: Any? = null,
    successCallback: ((JsonObject?) -> Unit)?,
    errorCallback: ((Exception) -> Unit)?
  )

  /**
   * Supplies the IFPluginOperation this wrapper forwards calls to.
   */
  fun injectOperation(operation: IFPluginOperation<C>)

  fun provideProviderName(): String

  fun provideOperationName(): String

  fun provideWrapperLevel(): Int
}
