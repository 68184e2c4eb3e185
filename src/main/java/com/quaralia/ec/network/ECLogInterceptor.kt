/*
 * Logs each HTTP call around the rest of the chain. Before proceeding it writes the method and
 * URL, the headers as a JSON object and the URL-decoded body. After the response arrives it writes
 * the status, the elapsed time and up to 1 MiB of the response body. Both log blocks lock on the
 * class object, so the lines for one call are not interleaved with another call's lines.
 */
package com.quaralia.ec.network

import com.quaralia.platform.log.LogCreator
import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLDecoder
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import timber.log.Timber

/**
 * Description: 日志打印拦截器
 */
class ECLogInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Taken before request logging, so the reported time covers logging, every later
        // interceptor and the network round trip.
        val startNDMMs = System.currentTimeMillis()
        chain.request().run {
            synchronized(ECLogInterceptor::class.java) {
                // 打印请求日志
                Timber.tag("EC_HttpRequest").i(LogCreator.create("${method()} ===> ${url()}"))
                // 打印请求头信息
                val headJsonObject = JsonObject()
                headers().names().forEach {
                    // header(name) returns only the last value, so a repeated header appears once
                    // in the logged object.
                    headJsonObject.addProperty(it, header(it))
                }
                Timber.tag("EC_HttpRequest").v(LogCreator.create(headJsonObject))
                // 打印参数信息
                body()?.let {
                    try {
                        val requestBuffer = Buffer()
                        it.writeTo(requestBuffer)
                        // Form bodies come out percent-encoded here; the decode below turns, for
                        // example, a%20b into a b, and falls back to the raw text if decoding
                        // throws.
                        val rawStr = requestBuffer.readUtf8()
                        val reqStr: String
                        reqStr =
                            try {
                                // 尝试对 URL 解码，失败时使用原文
                                URLDecoder.decode(rawStr, "utf-8")
                            } catch (e: Exception) {
                                rawStr
                            }

                        Timber.tag("EC_HttpRequest").d(LogCreator.createJsonLog(reqStr))
                    } catch (e: IOException) {
                        Timber.tag("EC_HttpRequest").e(LogCreator.create(e))
                    }
                }
            }
        }
        // proceed 之前是打印请求信息，proceed 之后是打印返回信息
        val response = chain.proceed(chain.request())
        val endNDMs = System.currentTimeMillis()
        // peekBody copies at most 1024 * 1024 = 1,048,576 bytes and leaves the returned response's
        // body unread for the caller; a longer body is logged truncated.
        val responseBody = response.peekBody(1024L * 1024).apply {
            synchronized(ECLogInterceptor::class.java) {
                Timber.tag("EC_HttpResponse")
                    .i(
                        LogCreator.create("${response.request().method()}\t${response.code()} <=== ${response.request().url()}\r\ntime: ${endNDMs - startNDMMs}ms"))
                Timber.tag("EC_HttpResponse").d(LogCreator.createJsonLog(string()))
            }
        }
        return response
    }

}
