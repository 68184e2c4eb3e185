/*
 * Exposes a contact server plugin operation under the operation name "serverOperation" by folding
 * the method name into a copy of the params and calling the operation's defaultInvoke. The
 * lateinit operation must be injected first, and only a ContactRx2ServerPluginOperation passes the
 * cast. The blocking path waits on a latch for up to 500 ms, then returns the success value or
 * throws. The non-blocking path forwards each outcome to the given callbacks.
 */
package com.quaralia.plugin.wrapper

import android.content.Context
import com.quaralia.contact.plugin.fast.ContactRx2ServerPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.google.gson.JsonObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class ContactContactRx2ServerPluginOperationFastWrapper : IFPluginOperationWrapper<Context> {
    private lateinit var operation: ContactRx2ServerPluginOperation

    override fun injectOperation(operation: IFPluginOperation<Context>) {
        this.operation = operation as ContactRx2ServerPluginOperation
    }

    override fun provideProviderName(): String {
        return "provider"
    }

    override fun provideOperationName(): String {
        return "serverOperation"
    }

    override fun provideWrapperLevel(): Int {
        return 1
    }

    override fun syncInvoke(
        context: Context?,
        methodName: String?,
        params: Map<String, String>?,
        extraData: Any?,
    ): JsonObject? {
        var result: JsonObject? = null
        var requestDone = false
        val count = CountDownLatch(1)
        var errorRecordDesc: String? = null
        // A new map is built from params, or an empty one if params is null, so adding "method"
        // never touches the caller's map.
        val requestData = params?.toMutableMap() ?: HashMap()
        requestData.apply {
            if (methodName != null) {
                put("method", methodName)
            }
        }
        operation.defaultInvoke(context, requestData, extraData,
            success@{
                // Only the first success before the deadline is kept; a timeout sets the flag too,
                // so a late success cannot change anything.
                if (!requestDone) {
                    result = it
                    requestDone = true
                    count.countDown()
                }
            },
            errorCallback@{
                // Only records the failure; the waiting caller decides after the latch
                if (!requestDone) {
                    // A null message is stored as "invoke failed", so any error that carries a
                    // message, or none at all, surfaces as a plain Exception rather than a
                    // timeout.
                    errorRecordDesc = it.message ?: "invoke failed"
                    count.countDown()
                }
            }
        )
        // If the deadline passes first, the thread moves on with requestDone still false, and the
        // check below throws.
        count.await(500, TimeUnit.MILLISECONDS)
        if (!requestDone) {
            requestDone = true
            val msg = errorRecordDesc
            throw when {
                // For example, an error whose message is "" maps to TimeoutException, while an
                // error with message "denied" maps to Exception("denied").
                msg == null -> TimeoutException()
                msg.isEmpty() -> TimeoutException()
                else -> Exception(msg)
            }
        }
        return result
    }

    override fun asyncInvoke(
        context: Context?,
        methodName: String?,
        params: Map<String, String>?,
        extraData: Any?,
        successCallback: ((JsonObject?) -> Unit)?,
        errorCallback: ((Exception) -> Unit)?,
    ) {
        val requestData = params?.toMutableMap() ?: HashMap()
        requestData.apply {
            if (methodName != null) {
                put("method", methodName)
            }
        }
        // The request map goes through unchanged, and each result is passed on only if the
        // matching callback is non-null.
        operation.defaultInvoke(context, requestData, extraData,
            { successCallback?.invoke(it) },
            { errorCallback?.invoke(it) }
        )
    }
}
