/*
 * Exposes a MessageServerPluginOperation through the wrapper interface as "serverOperation", with
 * provider "provider" and level 1. The operation field is lateinit, so injectOperation has to
 * precede any invoke. Both invoke paths merge the method name into a copy of params before calling
 * defaultInvoke. The synchronous path turns the callbacks into a blocking call, bounded by a 500
 * ms latch.
 */
package com.quaralia.plugin.wrapper

import android.content.Context
import com.quaralia.fastplugin.annotation.IFPluginOperation
import com.quaralia.fastplugin.annotation.IFPluginOperationWrapper
import com.quaralia.message.plugin.fast.MessageServerPluginOperation
import com.google.gson.JsonObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class MessageMessageServerPluginOperationFastWrapper : IFPluginOperationWrapper<Context> {

	private lateinit var operation: MessageServerPluginOperation

	override fun injectOperation(operation: IFPluginOperation<Context>) {
		// An operation of any other type fails this cast with ClassCastException.
		this.operation = operation as MessageServerPluginOperation
	}

	override fun provideOperationName(): String {
		return "serverOperation"
	}

	override fun provideWrapperLevel(): Int {
		return 1
	}

	override fun provideProviderName(): String {
		return "provider"
	}

	override fun syncInvoke(
		context: Context?,
		methodName: String?,
		params: Map<String, String>?,
		extraData: Any?
	): JsonObject? {
		var invokeResult: JsonObject? = null
		var errorRecordDesc: String? = null
		var requestDone = false
		val countDownLatch = CountDownLatch(1)
		// The copy means the added "method" key never changes the caller's params.
		var argumentMap: MutableMap<String, String> = params?.toMutableMap() ?: mutableMapOf()
		if (methodName != null) {
			// If params already holds "method", it is overwritten here.
			argumentMap["method"] = methodName
		}
		operation.defaultInvoke(
			runtime = context,
			arguments = argumentMap,
			optionsData = extraData,
			successCallback = {
				if (!requestDone) {
					invokeResult = it
					requestDone = true
					countDownLatch.countDown()
				}
			},
			errorCallback = {
				if (!requestDone) {
					// An error counts the latch down without setting requestDone, so the error
					// message is thrown after the wait.
					errorRecordDesc = it.message ?: "invoke failed"
					countDownLatch.countDown()
				}
			}
		)
		// 等待五百ms
		countDownLatch.await(500, TimeUnit.MILLISECONDS)
		// 超时返回异常
		if (!requestDone) {
			requestDone = true
			// If only an error with an empty message arrived, this still throws TimeoutException
			// rather than Exception.
			if (errorRecordDesc.isNullOrEmpty()) {
				throw TimeoutException()
			} else {
				throw Exception(errorRecordDesc)
			}
		}
		// This returns only after a success callback, and the result may still be null.
		return invokeResult
	}

	override fun asyncInvoke(
		context: Context?,
		methodName: String?,
		params: Map<String, String>?,
		extraData: Any?,
		successCallback: ((JsonObject?) -> Unit)?,
		errorCallback: ((Exception) -> Unit)?
	) {
		var argumentMap: MutableMap<String, String> = params?.toMutableMap() ?: mutableMapOf()
		if (methodName != null) {
			argumentMap["method"] = methodName
		}
		// Results reach the caller only through these callbacks, and a null callback drops its
		// outcome.
		operation.defaultInvoke(
			runtime = context,
			arguments = argumentMap,
			optionsData = extraData,
			successCallback = {
				successCallback?.invoke(it)
			},
			errorCallback = {
				errorCallback?.invoke(it)
			}
		)
	}
}
