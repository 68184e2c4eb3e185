package com.quaralia.ec.core.bridge.helpers

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * 调用成功回调
 */
fun ((JsonObject) -> Unit).invokeSuccess(data: JsonElement? = null, msg: String?) {
    // Both the data and the msg may be null; each is replaced by an empty default inside the
    // generator.
    this.invoke(ECCallbackGenerator.applySuccess(data, msg))
}

/**
 * 调用成功回调
 */
fun ((JsonObject) -> Unit).invokeSuccess(data: JsonElement? = null) {
    this.invoke(ECCallbackGenerator.applySuccess(data))
}

/**
 * 调用成功回调
 */
fun ((JsonObject) -> Unit).invokeSuccess(msg: String) {
    this.invoke(ECCallbackGenerator.applySuccess(msg))
}

/**
 * 调用失败回调
 */
fun ((JsonObject) -> Unit).invokeFail(msg: String?) {
    // A null message is sent as an empty string because applyFail takes a non-null String.
    this.invoke(ECCallbackGenerator.applyFail(msg ?: ""))
}

/**
 * 调用成功回调 (callback as the first argument)
 */
fun invokeSuccess(callback: (JsonObject) -> Unit, data: JsonElement? = null) {
    callback.invokeSuccess(data)
}

/**
 * 调用失败回调 (callback as the first argument)
 */
fun invokeFail(callback: (JsonObject) -> Unit, msg: String?) {
    callback.invokeFail(msg)
}
