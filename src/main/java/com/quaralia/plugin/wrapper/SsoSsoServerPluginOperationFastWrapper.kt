/*
 * Adapts an injected UIProviderPluginOperation to the plugin wrapper interface under provider
 * "provider", operation "operation" and level 1, and requires injectOperation to run before either
 * invoke method. Both invoke methods copy the params, put methodName under the "method" key and
 * pass them to defaultInvoke with success and error callbacks. syncInvoke waits up to 500 ms for
 * one of those callbacks, while asyncInvoke passes them straight to the caller's callbacks.
 */
package com.quaralia.plugin.wrapper

import android.content.Context
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.quaralia.sso.plugin.fast.SsoServerPluginOperation
import com.google.gson.JsonObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * 单点登录服务插件包装器
 *
 */
class SsoSsoServerPluginOperationFastWrapper : IFPluginOperationWrapper<Context> {

    private lateinit var operation: SsoServerPluginOperation

    override fun provideProviderName(): String {
        return "provider"
    }

    override fun provideOperationName(): String {
        return "serverOperation"
    }

    override fun provideWrapperLevel(): Int {
        return 1
    }

    override fun injectOperation(operation: IFPluginOperation<Context>) {
        // Throws ClassCastException for any other operation type; the lateinit field stays unset
        // until this runs.
        this.operation = operation as SsoServerPluginOperation
    }

    override fun syncInvoke(context: Context?, methodName: String?, params: Map<String, String>?, extraData: Any?): JsonObject? {
        var result: JsonObject? = null
        var requestSign = false
        val waiter = CountDownLatch(1)
        var errorCache: String? = null
        // Copies the map so the caller's params are not modified; an existing "method" entry is
        // replaced by methodName, and null params give a fresh map holding only that key.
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
            if (!requestSign) {
                result = it
                requestSign = true
                waiter.countDown()
            }
        }, {
            if (!requestSign) {
                // requestSign stays false on this path, so the check below throws an Exception
                // carrying this message.
                errorCache = it.message ?: "invoke failed"
                waiter.countDown()
            }
        })
        // The await result is ignored: if neither callback arrives within 500 ms, both flags stay
        // unset and a TimeoutException is thrown below.
        waiter.await(500, TimeUnit.MILLISECONDS)

        if (!requestSign) {
            requestSign = true
            if (errorCache.isNullOrEmpty()) {
                throw TimeoutException()
            } else {
                throw Exception(errorCache)
            }
        }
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
            errorCallback?.invoke(it)
        })
    }
}
