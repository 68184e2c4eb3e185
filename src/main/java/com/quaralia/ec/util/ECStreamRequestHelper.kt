/*
 * Runs a blocking HTTP call with OkHttp and packs the status code, raw headers and body into a
 * JsonObject. An Authorization header is added, holding a Bearer value built from the access token
 * of an optional common-info provider. Depending on the response type argument, the body is kept
 * as text or parsed as a JSON object.
 */
package com.quaralia.ec.util

import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.network.ECLogInterceptor
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request

object ECStreamRequestHelper {
    private val commonInfoProvider =
        ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)
    /**
     * This is the shared base client. Each request derives a client from it with a logging
     * interceptor added, keeping the timeouts and a pool of up to 5 idle connections held 1
     * second.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(20L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(5, 1L, TimeUnit.SECONDS))
        .build()


    @JvmOverloads
    fun request(
        headers: JsonObject?,
        builder: Request.Builder,
        rspType: String? = "text",
        isUpload: Boolean = false
    ): JsonObject {
        val headersBuilder = Headers.Builder()
        // The token header is added unless isAutoProxy is present with a value other than "1"; a
        // JSON null value counts as "1". When the header is added, isAutoProxy is removed from the
        // caller's own JsonObject.
        if (headers != null && headers.has("isAutoProxy")) {
            val autoProxy = if (headers["isAutoProxy"].isJsonNull) {
                "1"
            } else {
                headers["isAutoProxy"]?.asString
            }
            if (autoProxy == "1") {
                headersBuilder.set("Authorization", getHeaderToken())
                headers.remove("isAutoProxy")
            }
        } else {
            headersBuilder.set("Authorization", getHeaderToken())
            headers?.remove("isAutoProxy")
        }
        // The remaining headers are copied and empty values skipped; a caller-supplied
        // Authorization replaces the token, since set overwrites.
        headers?.keySet()?.forEach {
            val value = headers[it]?.asString
            if (value.isNullOrEmpty()) {
                return@forEach
            }
            headersBuilder.set(it, value)
        }
        builder.headers(headersBuilder.build())
        val request = builder.build()
        val client = okHttpClient.newBuilder()
            .addInterceptor(ECLogInterceptor()).build()
        // execute blocks the calling thread and throws on network failure.
        val response = client
            .newCall(request)
            .execute()
        val result = JsonObject()
        val body = response.body()
        // A null, empty or "text" type stores the body string. Any other type must parse as a JSON
        // object. When it does not, "auto" falls back to the raw string and other types throw.
        if (rspType.isNullOrEmpty() || rspType.equals("text", ignoreCase = true)) {
            val source = body?.string() ?: ""
            result.addProperty("data", source)
        } else {
            val source = body?.string() ?: ""
            try {
                result.add("data", JsonParser.parseString(source).asJsonObject)
            } catch (e: Exception) {
                if (rspType.equals("auto", ignoreCase = true)) {
                    result.addProperty("data", source)
                } else {
                    throw Exception("响应数据不是json数据，请修改`type`值为`text`之后，重新访问")
                }
            }
        }
        result.addProperty("statusCode", response.code())
        result.addProperty("header", response.headers().toString())
        return result
    }

    /**
     * With no provider or no token, the value ends with an empty token.
     */
    private fun getHeaderToken() = "Bearer ${commonInfoProvider?.getToken()?.optString("access_token") ?: ""}"

    @JvmStatic
    fun getMediaType(headers: JsonObject?, defaultMediaType: MediaType): MediaType {
        if (headers == null) {
            return defaultMediaType
        }
        val contentType = headers["Content-Type"]?.asString ?: ""
        val mediaType = MediaType.parse(contentType)
        return mediaType ?: defaultMediaType
    }
}
