/*
 * Parses bridge URL messages from the WebView into ECJsRequest objects, and builds the payloads
 * sent back as a javascript: URL, a bare JSON string, or a map. An optional
 * IECJsConvertServiceProvider is looked up once, when the object is initialised. It gets the first
 * chance at each request and at each string response, and when it claims one, the built-in
 * handling is skipped. Long messages are rebuilt from globalLongMessageHolderMap before parsing,
 * so their chunks must already be stored there when convertRequest receives the reference message.
 */
package com.quaralia.ec.core.bridge.helpers

import android.net.Uri
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.domain.ECJsResponse
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.serviceprovider.IECJsConvertServiceProvider
import com.quaralia.platform.log.EpointLogger
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import timber.log.Timber

/**
 * JS信息模型转换工具
 */
object ECModelConverter {

    /**
     * API正则
     */
    private val apiPattern = Regex("://(\\w*?):")

    /**
     * port正则
     */
    private val portPattern = Regex("://(\\w*):(\\d.*)/")

    /**
     * method正则
     */
    private val methodPattern = Regex("://(\\w*):(\\d.*)/(.*)?")

    /**
     * data正则
     */
    private val dataPattern = Regex("\\{(.*)")

    /**
     * Held as nullable; when it is null, the ?. checks below yield null, which is never true, so
     * the built-in handling runs.
     */
    private val customConvertServiceProvider = ECServiceLoader.getNullable(IECJsConvertServiceProvider::class.java)

    /**
     * 将[ECJsRequest]转换为结构化数据。
     * 在Webview中，消息格式为：EpointJSBridgeURL://weixin.getWxInfo:6c1f47/{"paramone":"paramtwo"}
     * 即：[model]://[api]:[port]/{[dataStr]}
     * @return [ECJsRequest]对象
     */
    fun convertRequest(message: String?): ECJsRequest? {

        // 优先处理自定义数据转换
        if (customConvertServiceProvider?.needInterceptRequestConvert(message) == true) {
            // The !! is covered by the check just above, since this is a val and cannot change in
            // between.
            return customConvertServiceProvider!!.convertRequest(message)
        }

        // Null, empty or unprefixed text yields null rather than a request.
        if (message.isNullOrEmpty() || !message.startsWith("EpointJSBridge")) {
            return null
        }

        /**
         * 把超长消息转换为原始数据
         */
        val messages = this.convertLongMessages(message)

        val api = apiPattern.find(messages)?.value?.substringBeforeLast(":")?.substringAfterLast("://")
        val port = portPattern.find(messages)?.value?.substringAfter("://")?.substringAfter(":")?.substringBefore("/")
        val method = methodPattern.find(messages)?.value?.substringBefore("?")?.substringAfterLast("/")
        val dataStr = dataPattern.find(messages)?.value
        // dataPattern takes everything from the first { to the end. If that text fails to parse,
        // or is not a JSON object, data is null instead of an error being thrown.
        val data: JsonObject? = if (dataStr.isNullOrEmpty()) null else try {
            JsonParser.parseString(dataStr).asJsonObject
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }

        val callbackList = HashMap<String, String>()
        data?.keySet()?.forEach {
            try {
                data[it]?.asString?.apply {
                    /**
                     * 隐式回调按规则
                     * 1、隐式回调传入参数内部含有：JSBridgeParamForCallback标志
                     * 2、根据标志直接查找回调Map里面key对应的回调内容
                     */
                    if (this.startsWith("JSBridgeParamForCallback://")) {
                        callbackList[it] = this.replace("JSBridgeParamForCallback://", "")
                    }
                }
            } catch (exception: Exception) {

            }
        }

        // A missing or JSON-null callbackIframeUUid gives null; any other element is read with
        // asString.
        val callbackIframeUUid = when (data?.get("callbackIframeUUid")) {
            is JsonElement -> if (data["callbackIframeUUid"].isJsonNull) null else data["callbackIframeUUid"].asString
            else -> null
        }
        return ECJsRequest(api, method, port, data, callbackIframeUUid, callbackList)
    }

    /**
     * 部分情况H5通过CDS发送长消息。
     * 超过一定长度会拆分并以Key形式存到global集合内。
     * 消息形式为（示例）：EpointJSBridge://veryLongString?{"storageKey":["333","111","222"]}
     */
    private fun convertLongMessages(message: String): String {

        if (message.startsWith("EpointJSBridge://veryLongString?")) {
            val msg = message.substringAfter("?")
            val builder = StringBuilder()
            try {
                val jsonMap: JsonObject = Gson().fromJson(msg, JsonObject::class.java)
                if (jsonMap.has("storageKey")) {
                    val persistenceData = jsonMap["storageKey"].asJsonArray
                    persistenceData.forEach {
                        builder.append(globalLongMessageHolderMap[it.asString])
                    }
                }
                // Without a storageKey the builder stays empty, so an empty string is returned and
                // every field parsed from it later is null.
                return Uri.decode(builder.toString())
            } catch (e: Exception) {
            }
        }
        // Messages that are not chunked, and chunk references whose JSON or decoding fails, come
        // back unchanged.
        return message
    }

    /**
     * 拼接H5回调脚本
     * @param port 当前的端口
     * @param data 回调数据
     * @param iframePort iframe的port（原iframeUuid）
     */
    fun concatResponse(port: String, data: JsonObject?, iframePort: String? = null): String {
        // 优先处理自定义数据转换
        if (customConvertServiceProvider?.needInterceptResponseConcat(port, data) == true) {
            // The provider's string is returned as it comes; no javascript: wrapper is added here.
            return customConvertServiceProvider.concatResponse(port, data).also {
                Timber.tag("EC_CustomJsCallback").d(LogCreator.create(it))
            }
        }

        val response = ECJsResponse(port, data ?: JsonObject(), iframePort)
        val json = Gson().toJson(response)

        Timber.tag("EC_JsCallback").d(LogCreator.create(response))

        // JS回调函数
        val jsFunction = if (iframePort.isNullOrEmpty()) "JSBridge._handleMessageFromNative" else "JSBridge._handlePostMessage"
        return "javascript:${jsFunction}($json)"
    }

    /**
     * 拼接H5回调脚本
     * @param port 当前的端口
     * @param data 回调数据
     * @param iframePort iframe的port（原iframeUuid）
     */
    fun concatParamResponse(port: String, data: JsonObject?, iframePort: String? = null): String {
        // 优先处理自定义数据转换
        if (customConvertServiceProvider?.needInterceptResponseConcat(port, data) == true) {
            return (customConvertServiceProvider.concatResponse(port, data)).also {
                Timber.tag("EC_CustomJsCallback_Params").d(LogCreator.create(it))
            }
        }

        val response = ECJsResponse(port, data ?: JsonObject(), iframePort)
        val json = Gson().toJson(response)

        Timber.tag("EC_JsCallback_Params").d(LogCreator.create(response))

        // JS回调函数
        val jsFunction = "_handleParamCallbackMessageFromNative"
        return "javascript:${jsFunction}($json)"
    }

    /**
     * 拼接Weex回调脚本
     * @param port 当前的端口
     * @param data 回调数据
     * @param iframePort iframe的port
     */
    fun concatWeexResponse(port: String, data: JsonObject?, iframePort: String? = null): String {
        // 优先处理自定义数据转换
        if (customConvertServiceProvider?.needInterceptResponseConcat(port, data) == true) {
            return (customConvertServiceProvider.concatResponse(port, data)).also {
                Timber.tag("EC_CustomJsCallback").d(LogCreator.create(it))
            }
        }

        val response = ECJsResponse(port, data ?: JsonObject(), iframePort)
        val json = Gson().toJson(response)

        Timber.tag("EC_WeexJsCallback").d(LogCreator.create(response))

        // Bare JSON is returned, without the javascript: prefix used by the WebView variants.
        return json
    }

    /**
     * 拼接Weex回调脚本
     * 与[concatWeexResponse]不同，这个方法返回的是Map
     * @param port 当前的端口，原responseId
     * @param data 回调数据，原responseData
     * @param iframePort iframe的port，原iframeUuid
     */
    @Suppress("KotlinGradleConstantEvaluation")
    fun concatWeexResponseForMap(port: String, data: JsonObject?, iframePort: String? = null): Map<String, Any?> {

        // The custom provider is not consulted here. Gson turns data into a HashMap, giving null
        // for null data, and JSON numbers become Double values.
        val response = hashMapOf<String, Any?>(
            "responseId" to port,
            "responseData" to Gson().fromJson(data, HashMap::class.java),
            "iframeUuid" to iframePort
        )

        Timber.tag("EC_WeexJsCallback").d(LogCreator.create(response))

        return response
    }
}
