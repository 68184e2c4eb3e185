/*
 * Adapts an injected SmPluginOperation to the wrapper interface. Both invoke paths copy params,
 * add the method name under "method" and call defaultInvoke with a success and an error callback.
 * syncInvoke blocks up to 500 ms on a one-count latch; asyncInvoke just forwards the callbacks.
 * injectOperation must run before any invoke, or the lateinit field throws.
 */
package com.quaralia.plugin.wrapper

import android.content.Context
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.quaralia.sm.plugin.fast.SmPluginOperation
import com.google.gson.JsonObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class SmSmPluginOperationFastWrapper : IFPluginOperationWrapper<Context> {

    private lateinit var operation: SmPluginOperation

    override fun injectOperation(operation: IFPluginOperation<Context>) {
        // Throws ClassCastException if the injected operation is not an SmPluginOperation.
        this.operation = operation as SmPluginOperation
    }

    override fun syncInvoke(
        context: Context?, methodName: String?, params: Map<String, String>?, extraData: Any?
    ): JsonObject? {
        var result: JsonObject? = null
        var requestDone = false
        val latch = CountDownLatch(1)
        var errorRecordDesc: String? = null
        // The copy leaves the caller's map untouched; a non-null methodName overwrites any
        // "method" key already in params.
        val map: MutableMap<String, String> = params?.toMutableMap() ?: HashMap()
        if (methodName != null) {
            map["method"] = methodName
        }
        operation.defaultInvoke(context, map, extraData, {
            // Only the first callback counts; after a timeout sets requestDone, late callbacks are
            // ignored.
            if (!requestDone) {
                requestDone = true
                result = it
                latch.countDown()
            }
        }, {
            if (!requestDone) {
                // requestDone stays unset so the check below throws with this message
                errorRecordDesc = it.message ?: "invoke failed"
                latch.countDown()
            }
        })
        // The await result is unused; if no callback fires within 500 ms, errorRecordDesc stays
        // null and a TimeoutException follows.
        latch.await(500, TimeUnit.MILLISECONDS)
        if (!requestDone) {
            requestDone = true
            // An error whose message is an empty string also ends up as a TimeoutException,
            // because isNullOrEmpty rejects it.
            throw if (!errorRecordDesc.isNullOrEmpty()) Exception(errorRecordDesc) else TimeoutException()
        }
        // A success that delivered null returns null here.
        return result
    }


    override fun asyncInvoke(
        context: Context?,
        methodName: String?,
        params: Map<String, String>?,
        extraData: Any?,
        successCallback: ((JsonObject?) -> Unit)?,
        errorCallback: ((Exception) -> Unit)?
    ) {
        val map: MutableMap<String, String> = params?.toMutableMap() ?: HashMap()
        if (methodName != null) {
            map["method"] = methodName
        }
        // No timeout or de-duplication here: callbacks fire as often as defaultInvoke calls them.
        operation.defaultInvoke(context, map, extraData, {
            successCallback?.invoke(it)
        }, {
            errorCallback?.invoke(it)
        })
    }

    /**
     * Constant identifiers and level reported to the caller of this wrapper.
     */
    override fun provideOperationName(): String {
        return "operation"
    }

    override fun provideProviderName(): String {
        return "provider"
    }

    override fun provideWrapperLevel(): Int {
        return 1
    }
}
