/*
 * Plugin operation registered under the name "ui" whose default invocation does nothing.
 */
package com.quaralia.ui.plugin.fast

import android.content.Context

import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.google.gson.JsonObject

/**
 * 描述　@IProvider的插件
 */
class UIProviderPluginOperation : IFPluginOperation<Context> {

    /**
     * Returns at once without reading its arguments or calling either callback.
     */
    override fun defaultInvoke(
        context: Context?,
        params: Map<String, String>?,
        extraData: Any?,
        successCallback: (JsonObject?) -> Unit,
        errorCallback: (error: Exception) -> Unit
    ) {
    }

    override fun providePluginName(): String {
        return "ui"
    }
}
