/*
 * Exposes an injected UIProviderPluginOperation through the plugin wrapper interface, reporting
 * provider "provider", operation "operation" and wrapper level 1. Every call first builds a new
 * map from the caller's params with methodName stored under "method", then goes through
 * defaultInvoke. syncInvoke turns the first callback into a return value or an exception within
 * 500 ms, and asyncInvoke hands the outcome to the caller's optional callbacks.
 */
package com.quaralia.plugin.wrapper

import android.content.Context
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.quaralia.ui.plugin.fast.UIProviderPluginOperation
import com.google.gson.JsonObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * UI 提供者插件包装器
 *
 */
class UiUIProviderPluginOperationFastWrapper : IFPluginOperationWrapper<Context> {

    private lateinit var operation: UIProviderPluginOperation

    override fun provideProviderName(): String {
        return "provider"
    }

    override fun provideOperationName(): String {
        return "operation"
    }

    override fun provideWrapperLevel(): Int {
        return 1
    }

    override fun injectOperation(operation: IFPluginOperation<Context>) {
        // A mismatched operation type fails here with ClassCastException; until this call the
        // lateinit field cannot be read.
        this.operation = operation as UIProviderPluginOperation
    }

    override fun syncInvoke(context: Context?, methodName: String?, params: Map<String, String>?, extraData: Any?): JsonObject? {
        var result: JsonObject? = null
        var requestSign = false
        val waiter = CountDownLatch(1)
        var errorCache: String? = null
        val mParams = params?.toMutableMap()?.apply {
            if (methodName != null) {
                this["method"] = methodName
            }
        } ?: HashMap<String, String>().apply {
            if (methodName != null) {
                this["method"] = methodName
            }
        }
        operation.defaultInvoke(context, mParams, extraData, {
            // Only the first success is kept; any later success callback is ignored once
            // requestSign is true.
            if (!requestSign) {
                result = it
                requestSign = true
                waiter.countDown()
            }
        }, {
            if (!requestSign) {
                // A null exception message becomes "invoke failed", so the check below throws an
                // Exception rather than a TimeoutException.
                errorCache = it.message ?: "invoke failed"
                waiter.countDown()
            }
        })
        waiter.await(500, TimeUnit.MILLISECONDS)

        if (!requestSign) {
            requestSign = true
            if (errorCache.isNullOrEmpty()) {
                throw TimeoutException()
            } else {
                throw Exception(errorCache)
            }
        }
        // Can be null when the success callback itself delivered null.
        return result
    }

    override fun asyncInvoke(context: Context?, methodName: String?, params: Map<String, String>?, extraData: Any?, successCallback: ((JsonObject?) -> Unit)?, errorCallback: ((Exception) -> Unit)?) {
        val mParams = params?.toMutableMap()?.apply {
            if (methodName != null) {
                this["method"] = methodName
            }
        } ?: HashMap<String, String>().apply {
            if (methodName != null) {
                this["method"] = methodName
            }
        }
        operation.defaultInvoke(context, mParams, extraData, {
            successCallback?.invoke(it)
        }, {
            // A null errorCallback means failures are dropped silently.
            errorCallback?.invoke(it)
        })
    }
}
