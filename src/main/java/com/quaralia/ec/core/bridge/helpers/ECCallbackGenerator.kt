/*
 * Builds the JSON envelopes that are passed back to JS bridge callbacks. Success objects carry
 * code 1, a msg string and a result element. Failure objects carry code 0 and a msg, with no
 * result key.
 */
package com.quaralia.ec.core.bridge.helpers

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * JS回调函数生成器
 * */
object ECCallbackGenerator {

    /**
     * JS通道调用成功
     */
    fun applySuccess(data: JsonElement? = null): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", 1)
            json.addProperty("msg", "")
            // A null data becomes an empty JsonObject, so a success envelope always has a result.
            json.add("result", data ?: JsonObject())
        }
    }

    /**
     * JS通道调用成功
     * @param msg 显示的消息
     */
    fun applySuccess(msg: String?): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", 1)
            // A null msg is sent as an empty string, and the result is always an empty object.
            json.addProperty("msg", msg ?: "")
            json.add("result", JsonObject())
        }
    }

    /**
     * JS通道调用成功
     * @param data 返回的数据
     * @param msg 显示的消息
     */
    fun applySuccess(data: JsonElement? = null, msg: String?): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", 1)
            json.addProperty("msg", msg ?: "")
            json.add("result", data ?: JsonObject())
        }
    }

    /**
     * JS通道调用失败
     * @param msg 失败的消息内容
     */
    fun applyFail(msg: String): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", 0)
            // No result key is added, so callers must check code before reading result.
            json.addProperty("msg", msg)
        }
    }


}
