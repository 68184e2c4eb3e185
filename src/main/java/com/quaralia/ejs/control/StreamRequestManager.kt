/*
 * Keeps a small persisted queue of request descriptions (JSON objects with url, method, headers
 * and body) that came back with code 4001 in offline mode, and replays them one at a time through
 * the shared OkHttp client. judgeAddOffline stamps the current token into the request's headers,
 * queues it, writes the whole queue to storage under KEY_OFFLINE_FETCHS and starts
 * handleOfflineFetch unless working is set. doOfflineFetchWork reloads the saved queue and sends
 * the head entry whenever blocking is false; each callback clears blocking again. A response or a
 * non-4001 failure drops the entry, while a 4001 failure waits offlineInterval seconds and retries
 * it.
 */
package com.quaralia.ejs.control

import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.core.util.task.FrmAsynTask
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.INetworkProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLDecoder
import java.util.HashMap
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * 短连接请求管理
 */
object StreamRequestManager {

    /*** 离线请求使用的 OkHttp 客户端 ***/
    @JvmStatic
    var client: OkHttpClient = OkHttpClient().newBuilder().
    connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
        .connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS)) //连接池 （最大空闲连接数）
        .build()

    /*** 离线fetch场景存储 ***/
    const val KEY_OFFLINE_FETCHS = "ejs_offline_fetchs"
    /**
     * Runs the replay block that handleOfflineFetch hands to it.
     */
    val taskWorker: FrmAsynTask = FrmAsynTask()

    /*** 离线校验间隔时间 ***/
    @Volatile
    var offlineInterval = 300

    /*** 离线状态校验间隔时间保存 ***/
    const val KEY_FETCH_OFFLINE_INTERVAL = "ejs_fetch_offlineInterval"

    /*** 离线fetchQueue 离线重发场景 ***/
    var offlineFetchQueue: Queue<JSONObject>? = ArrayBlockingQueue(5)

    var gson: Gson = Gson()

    /*** 链接状态 异步处理 ***/
    @Volatile
    var blocking = true

    /**
     * True while the replay loop runs; judgeAddOffline reads it so that a new entry does not start
     * a second loop.
     */
    @Volatile
    var working = false

    /**
     * offer adds nothing once the queue holds 5 entries, but the whole queue is still written back
     * to storage as a JSON array.
     */
    fun addOfflineFetch(params: JSONObject) {
        offlineFetchQueue?.offer(params)
        LocalKVUtil.setConfigValue(KEY_OFFLINE_FETCHS, JSONArray(offlineFetchQueue).toString())
    }

    /**
     * Matching is by reference, since JSONObject does not override equals, so only the very object
     * taken from the queue is removed.
     */
    fun removeOfflineFetch(params: JSONObject?) {
        offlineFetchQueue?.remove(params)
        LocalKVUtil.setConfigValue(KEY_OFFLINE_FETCHS, JSONArray(offlineFetchQueue).toString())
    }

    /**
     * Also compares by reference, so only the same object counts as a duplicate.
     */
    fun containsOfflineFetch(params: JSONObject?): Boolean =
        offlineFetchQueue?.contains(params) ?: false

    fun peekOfflineFetch(): JSONObject? = offlineFetchQueue?.peek()

    fun offlineFetchNotEmpty() = offlineFetchQueue?.isNotEmpty() ?: false

    /**
     * Keeps the smaller of the stored value (300 when missing or unparsable) and the new one. For
     * example, with 300 stored, a call with 60 stores and uses 60; a later call with 120 leaves 60
     * in storage and in offlineInterval.
     */
    @JvmStatic
    fun saveOfflineInterval(offlineInterval: Int) {
        val localOfflineInterval =
            StringUtil.parse2int(LocalKVUtil.getConfigValue(KEY_FETCH_OFFLINE_INTERVAL), 300)
        if (localOfflineInterval >= offlineInterval) {
            LocalKVUtil.setConfigValue(KEY_FETCH_OFFLINE_INTERVAL, offlineInterval.toString())
            this.offlineInterval = offlineInterval
        } else {
            this.offlineInterval = localOfflineInterval
        }
    }

    /**
     * 响应结果，处理请求是否加入离线队列
     * @param code 返回码
     * @param offlineMode 离线化模式
     * @param param 请求参数
     * @return true 表示期望离线场景，false 表示离线或非离线校验场景
     */
    @JvmStatic
    fun judgeAddOffline(code: Int, offlineMode: Boolean, param: JSONObject): Boolean {
        //离线阶段不存在重复加入 (正常情况下离线不会重复发起)
        if (code == 4001 && offlineMode && !containsOfflineFetch(param)) {
            // Puts the current token into the request's own headers before it is queued, so the
            // persisted entry carries it; if there is no headers object, nothing is added.
            try {
                param.optJSONObject("headers")?.put("Authorization", OkHttpUtil.getHeaderToken())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            addOfflineFetch(param)
            //如果正在发送，则不需要再次发送，否则开始发送
            if (!working) {
                handleOfflineFetch()
            }
            // True means the request was queued for replay rather than reported to the caller.
            return true
        } else {
            return false
        }
    }

    /**
     * 进行离线fetch请求处理
     *
     */
    @JvmStatic
    fun handleOfflineFetch() {
        taskWorker.start({
            // working brackets the whole loop, so it drops back to false only once the queue is
            // empty.
            working = true
            doOfflineFetchWork()
            working = false
        }, null)
    }

    /**
     * 处理离线请求
     * 如果遇到离线情况，当前任务重新开始
     * 如果遇到非离线情况，当前任务清理，查询下一条任务
     */
    fun doOfflineFetchWork() {
        // False means no request is in flight; the loop sends only while it is false and sets it
        // before sending.
        blocking = false
        try {
            // Reloads the queue saved by add/removeOfflineFetch (a JSON array of the requests, their
            // headers kept), so entries persisted earlier are replayed. A missing value gives an
            // empty queue of capacity 5; an unparsable one keeps the queue in memory.
            val saved = JSONArray(LocalKVUtil.getConfigValue(KEY_OFFLINE_FETCHS).ifEmpty { "[]" })
            offlineFetchQueue = ArrayBlockingQueue<JSONObject>(5).apply { for (i in 0 until saved.length()) offer(saved.getJSONObject(i)) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (offlineFetchQueue == null) {
            offlineFetchQueue = ArrayBlockingQueue(5)
        }
        // The loop keeps checking until the queue is empty and sends only on passes where blocking
        // is false, so only one request, always the queue head, is in flight at a time.
        while (offlineFetchNotEmpty()) {
            if (!blocking) {
                blocking = true
                // peek leaves the entry in the queue; it is removed only by the callback, after
                // the outcome is known.
                val param = peekOfflineFetch()!!
                val url = param.optString("url")
                val method = param.optString("method")
                val header = param.optJSONObject("headers")
                val bodyStr = param.optString("body")
                val builder: Request.Builder = Request.Builder().url(url)
                // Only the exact string "GET" gives a GET; any other method posts the URL-decoded
                // body, using the stored Content-Type or the form type as the default.
                if (method == "GET") {
                    builder.get()
                } else {
                    val body: RequestBody = RequestBody.create(
                        getMediaType(header, OkHttpUtil.CONTENT_TYPE_FORM), URLDecoder.decode(
                            bodyStr
                        )
                    )
                    builder.post(body)
                }
                okhttpRequest(header, builder,object :SimpleCallBack<Map<String,Any>>{
                    override fun onResponse(hashMap: Map<String, Any>) {
                        Timber.tag(sGlobalTag).e(LogCreator.create("count: " + offlineFetchQueue?.size))
                        Timber.tag(sGlobalTag).e(LogCreator.create(hashMap))
                        removeOfflineFetch(param)

                        // 继续执行
                        blocking = false
                    }

                    override fun onFailure(code: Int, msg: String?, jsonObject: JsonObject?) {
                        // A 4001 failure sleeps on the callback thread and keeps the entry at the
                        // head, so the next pass retries it; with offlineInterval 300 the wait is
                        // 300000 ms. Any other code drops the entry.
                        if (code == 4001) {
                            // 继续处理
                            try {
                                Thread.sleep((offlineInterval * 1000).toLong())
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }

                        } else {
                            removeOfflineFetch(param)
                        }
                        // 非离线失败逻辑，不走回调，进行下一次离线校验逻辑
                        blocking = false
                    }

                })
            }
        }
    }

    @JvmStatic
    fun okhttpRequest(header: JSONObject?, builder:Request.Builder,callback: SimpleCallBack<Map<String,Any>>?) {
        val headers: Headers.Builder = Headers.Builder()
        // The token is set first, and stored headers then replace keys with the same name, so a
        // stored Authorization wins over the fresh token.
        headers.set("Authorization", OkHttpUtil.getHeaderToken())
        if (header != null) {
            val keys = header.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                headers.set(key, header.optString(key))
            }
        }
        builder.headers(headers.build())
        val request: Request = builder.build()
        val call: Call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The IOException is turned into a code by INetworkProvider, and that code reaches
                // the callback with a null JsonObject.
                val networkException =
                    EpointServiceLoader.get(INetworkProvider::class.java).handleException(e)
                callback?.onFailure(networkException.code, e.toString(), null)
                if (!call.isCanceled()) {
                    call.cancel()
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val hashMap = HashMap<String, Any>()
                val body = response.body()
                try {
                    // Reads the whole body as a string; a read error goes to onFailure and returns
                    // before onResponse.
                    hashMap["data"] = if (body == null) "" else body.string()
                } catch (e: IOException) {
                    val networkException =
                        EpointServiceLoader.get(INetworkProvider::class.java).handleException(e)
                    callback?.onFailure(networkException.code, e.toString(), null)
                    return
                }
                // Any HTTP status reaches onResponse; when there is no body, statusCode and header
                // are empty strings.
                hashMap["statusCode"] = if (body == null) "" else response.code()
                hashMap["header"] = if (body == null) "" else response.headers()
                callback?.onResponse(hashMap)
            }
        })
    }

    @JvmStatic
    fun getMediaType(headers:JSONObject?, defaultMediaType: MediaType):MediaType{
        if(headers == null){
            return defaultMediaType
        }
        val contentType = headers?.optString("Content-Type")
        // If parse returns null, the default media type is used instead.
        val mediaType = MediaType.parse(contentType)
        return mediaType?:defaultMediaType
    }
}
