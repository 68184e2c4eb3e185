/*
 * Builds JSON request bodies for the help-center maintenance notice endpoints and passes them,
 * serialized to strings, to an IMaintenanceApi obtained with a token from OkHttpUtil. Each method
 * resolves the API first and returns null when none is obtained, so callers must null-check the
 * Observable before subscribing. Both requests carry the business REST URL from the shared
 * ICommonInfoProvider under "getuserurl".
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.helper.WplRestApiUrlHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable

object MaintenanceApiCall {

    /**
     * Resolved once, when the object is first accessed, and reused by every request built here.
     */
    private val sCommonInfoProvider =
        EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * 系统维护添加调用rest的方法
     */
    fun getAllNotice(currentPageIndex: Int, pageSize: Int, unRead: Int): Observable<BaseData<JsonObject>>? {
        // A null API gives a null Observable rather than an error, and no request is sent.
        val api = OkHttpUtil.getApiWithToken(
            WplRestApiUrlHelper.HelpCenterRestUrl, IMaintenanceApi::class.java
        ) ?: return null

        // For example, page 1, size 20 and unRead 0 become
        // {"currentpageindex":1,"currentpagesize":20,"unread":0,"getuserurl":...}.
        val params = JsonObject()
        params.addProperty("currentpageindex", currentPageIndex)
        params.addProperty("currentpagesize", pageSize)
        params.addProperty("unread", unRead)
        params.addProperty("getuserurl", sCommonInfoProvider.getBusinessRestUrl())
        return api.getAllNotice(params.toString())
    }

    /**
     * The guids array is embedded as given, so an empty array is still sent as an empty list.
     */
    fun noticeRead(guids: JsonArray, visitType: String, categoryType: Int): Observable<BaseData<JsonObject>>? {
        val api = OkHttpUtil.getApiWithToken(
            WplRestApiUrlHelper.HelpCenterRestUrl, IMaintenanceApi::class.java
        ) ?: return null

        val params = JsonObject()
        params.add("guids", guids)

        params.addProperty("visittype", visitType)
        params.addProperty("categorytype", categoryType)

        params.addProperty("getuserurl", sCommonInfoProvider.getBusinessRestUrl())
        return api.noticeRead(params.toString())
    }
}
