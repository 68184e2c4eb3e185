/*
 * Sends message-center requests to IMessageApi at the message REST URL, each as a JSON object
 * serialized to a string. Every method first obtains the API with a token and returns null when it
 * cannot, so the returned Observable must be null-checked. Only the list request carries the
 * channel id read from local config.
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.workplatform.helper.WplRestApiUrlHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable

object MessageApiCall {
    /**
     * Read once, when the object is first used, so later changes to this config value are not
     * picked up.
     */
    private val channelId: String? = LocalKVUtil.getConfigValue("message-channel-id")

    /**
     * 消息中心默认列表数据
     */
    fun getAllNotice(currentPageIndex: Int, pageSize: Int): Observable<BaseData<JsonObject>>? {
        val api = OkHttpUtil.getApiWithToken(
            WplRestApiUrlHelper.MessageRestUrl,
            IMessageApi::class.java
        ) ?: return null
        val params = JsonObject()
        params.addProperty("currentpageindex", currentPageIndex)
        params.addProperty("channelid", channelId)
        params.addProperty("pagesize", pageSize)
        return api.getAllNotice(params.toString())
    }

    /**
     * 稍后提醒
     */
    fun noticeLater(messageGuid: String, noticeTime: Int): Observable<BaseData<JsonObject>>? {
        val api = OkHttpUtil.getApiWithToken(
            WplRestApiUrlHelper.MessageRestUrl,
            IMessageApi::class.java
        ) ?: return null

        val params = JsonObject()
        params.addProperty("messageguid", messageGuid)
        params.addProperty("delaymin", noticeTime)
        return api.noticeLater(params.toString())
    }

    /**
     * 忽略接口
     */
    fun ignoreNotice(messageGuids: Array<String>?): Observable<BaseData<JsonObject>>? {
        val api = OkHttpUtil.getApiWithToken(
            WplRestApiUrlHelper.MessageRestUrl,
            IMessageApi::class.java
        ) ?: return null

        val params = JsonObject()
        val array = JsonArray()
        // A null argument sends the single marker "all" instead of guids, giving
        // {"messageguids":["all"]}; an empty array sends an empty list instead.
        if (messageGuids == null) {
            array.add("all")
        } else {
            for (messageGuid in messageGuids) {
                array.add(messageGuid)
            }
        }

        params.add("messageguids", array)
        return api.ignoreNotice(params.toString())
    }
}
