/*
 * Adapts a RecordLocalPluginOperation to the IFPluginOperationWrapper contract. injectOperation
 * must run first. After that, both invoke methods copy the params, add the method name under
 * "method" and pass them to defaultInvoke. syncInvoke blocks on a one-count latch until a callback
 * fires. asyncInvoke forwards its callbacks directly.
 */
package com.quaralia.plugin.wrapper

import android.content.Context
import com.quaralia.dailyrecords.plugin.fast.RecordLocalPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.google.gson.JsonObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class DailyrecordsRecordLocalPluginOperationFastWrapper : IFPluginOperationWrapper<Context> {

    /**
     * Calling either invoke method before injectOperation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var operation: RecordLocalPluginOperation

    override fun injectOperation(operation: IFPluginOperation<Context>) {
        // Any other operation type makes this cast throw ClassCastException.
        this.operation = operation as RecordLocalPluginOperation
    }

    override fun syncInvoke(
        context: Context?,
        methodName: String?,
        params: Map<String, String>?,
        extraData: Any?,
    ): JsonObject? {
        var syncResult: JsonObject? = null
        // Only a success or the timeout path sets this, so any callback arriving after either is
        // ignored.
        var finished = false
        var errorMessage: String? = null
        val latch = CountDownLatch(1)
        val dispatchParams = params?.toMutableMap() ?: mutableMapOf()
        // methodName replaces an existing "method" entry: params {"method":"a"} with methodName
        // "b" dispatch "b".
        methodName?.let { dispatchParams["method"] = it }
        operation.defaultInvoke(
            context,
            dispatchParams,
            extraData,
            { result ->
                if (!finished) {
                    syncResult = result
                    finished = true
                    latch.countDown()
                }
            },
            { error ->
                if (!finished) {
                    // finished stays false here, so the check after the wait throws; a null
                    // message becomes "invoke failed".
                    errorMessage = error.message ?: "invoke failed"
                    latch.countDown()
                }
            },
        )
        // Waits at most 500 ms; without a result the call fails with the reported error or a timeout.
        latch.await(500L, TimeUnit.MILLISECONDS)
        if (!finished) {
            finished = true
            // An empty message falls back to TimeoutException.
            throw errorMessage?.takeIf { it.isNotEmpty() }?.let { java.lang.Exception(it) }
                ?: TimeoutException()
        }
        return syncResult
    }

    override fun asyncInvoke(
        context: Context?,
        methodName: String?,
        params: Map<String, String>?,
        extraData: Any?,
        successCallback: ((result: JsonObject?) -> Unit)?,
        errorCallback: ((error: Exception) -> Unit)?,
    ) {
        val dispatchParams = params?.toMutableMap() ?: mutableMapOf()
        methodName?.let { dispatchParams["method"] = it }
        operation.defaultInvoke(
            context,
            dispatchParams,
            extraData,
            { result -> successCallback?.invoke(result) },
            { error -> errorCallback?.invoke(error) },
        )
    }

    /**
     * This operation name is the only value here that differs from the page wrapper.
     */
    override fun provideOperationName(): String = "localOperation"

    override fun provideProviderName(): String = "provider"

    override fun provideWrapperLevel(): Int = 1
}
