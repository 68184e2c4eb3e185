/*
 * Adapts a contact plugin operation to the wrapper interface by merging the method name into the
 * string params and passing that one request map to the operation's defaultInvoke. injectOperation
 * must run before either invoke, because both read the lateinit operation, and the cast rejects
 * any other operation type. syncInvoke blocks on a one-count latch for up to 500 ms and turns the
 * callback outcome into a return value or an exception. asyncInvoke hands the outcome straight to
 * the caller's callbacks.
 */
package com.quaralia.plugin.wrapper

import android.content.Context
import com.quaralia.contact.plugin.fast.ContactLocalPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.google.gson.JsonObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class ContactContactLocalPluginOperationFastWrapper : IFPluginOperationWrapper<Context> {
    private lateinit var operation: ContactLocalPluginOperation

    override fun injectOperation(operation: IFPluginOperation<Context>) {
        this.operation = operation as ContactLocalPluginOperation
    }

    override fun provideProviderName(): String {
        return "provider"
    }

    override fun provideOperationName(): String {
        return "localOperation"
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
        // Copies params so the caller's map is left unchanged; a null map gives an empty request,
        // and the method name overwrites any "method" key already in params.
        val requestData = params?.toMutableMap() ?: HashMap()
        requestData.apply {
            if (methodName != null) {
                put("method", methodName)
            }
        }
        operation.defaultInvoke(context, requestData, extraData,
            success@{
                // Once requestDone is set, here or after a timeout, later success calls are
                // ignored.
                if (!requestDone) {
                    result = it
                    requestDone = true
                    count.countDown()
                }
            },
            errorCallback@{
                // Only records the failure; the waiting caller decides after the latch
                if (!requestDone) {
                    errorRecordDesc = it.message ?: "invoke failed"
                    count.countDown()
                }
            }
        )
        // The await result is not checked; requestDone alone tells success apart from error or
        // timeout, since the error path counts down without setting it.
        count.await(500, TimeUnit.MILLISECONDS)
        if (!requestDone) {
            requestDone = true
            val msg = errorRecordDesc
            // An error with message "boom" throws Exception("boom"); no callback within 500 ms, or
            // an error whose message is empty, throws TimeoutException.
            throw when {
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
        // Null callbacks are skipped, so that outcome is dropped.
        operation.defaultInvoke(context, requestData, extraData,
            { successCallback?.invoke(it) },
            { errorCallback?.invoke(it) }
        )
    }
}
