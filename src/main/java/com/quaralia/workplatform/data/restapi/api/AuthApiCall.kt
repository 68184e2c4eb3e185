/*
 * Builds the authorization requests. Each call picks a base URL, gets a service for it from
 * OkHttpUtil, packs its arguments into a Gson JsonObject and passes that JSON text to the service
 * method. It returns the resulting Observable, or null when no service is available. The code and
 * token calls fall back to a URL cut from businessRestUrl when oAuthRestUrl is empty; the app-info
 * call always uses platformRestUrl.
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.ec.business.restapi.IECNetAuthApi
import com.quaralia.workplatform.data.restapi.domain.WplAuthAppInfoBean
import com.quaralia.workplatform.helper.WplRestApiUrlHelper
import com.google.gson.JsonObject
import io.reactivex.Observable

object AuthApiCall {
    /**
     * 获取登录认证时跳转地址
     */
    @Deprecated(message = "弃用", replaceWith = ReplaceWith("AuthApiCall.getUserAuthCode(appKey,scopes)"))
    fun getUserAuthCode(appKey: String): Observable<BaseData<JsonObject>>? {
        val service = OkHttpUtil.getApiWithToken(WplRestApiUrlHelper.oAuthRestUrl, IAuthApi::class.java) ?: return null
        val params = JsonObject()
        params.addProperty("client_id", appKey)
        return service.getUserAuthCode(params.toString())
    }

    /**
     * 登录认证返回数据处理
     */
    fun getUserAuthToken(appKey: String, secret: String, authCode: String): Observable<BaseData<JsonObject>>? {
        val url: String
        // With base/rest/api/ as businessRestUrl, "/rest" starts at index 4 and substring(0, 10)
        // keeps base/rest/, which is everything up to and including the character after rest.
        if (WplRestApiUrlHelper.oAuthRestUrl.isEmpty()) {
            val index = WplRestApiUrlHelper.businessRestUrl.indexOf("/rest")
            url = WplRestApiUrlHelper.businessRestUrl.substring(0, index + 6)
        } else {
            url = WplRestApiUrlHelper.oAuthRestUrl
        }
        // Uses getApi here, where the other calls in this object use getApiWithToken.
        val service = OkHttpUtil.getApi(url, IAuthApi::class.java) ?: return null
        val params = JsonObject()
        params.addProperty("client_id", appKey)
        params.addProperty("client_secret", secret)
        params.addProperty("code", authCode)
        return service.getUserAuthToken(params.toString())
    }

    /**获取appKey对应信息   */
    fun getAppInfoByAppKey(appKey: String): Observable<BaseData<WplAuthAppInfoBean>>? {
        val service = OkHttpUtil.getApiWithToken(WplRestApiUrlHelper.platformRestUrl, IAuthApi::class.java) ?: return null
        val params = JsonObject()
        params.addProperty("appkey", appKey)
        return service.getAppInfoByAppKey(params.toString())
    }

    /**获取登录认证时跳转地址   */
    fun getUserAuthCode(appKey: String?, scopes: String?): Observable<BaseData<JsonObject>>? {
        val url: String
        if (WplRestApiUrlHelper.oAuthRestUrl.isEmpty()) {
            val index = WplRestApiUrlHelper.businessRestUrl.indexOf("/rest")
            url = WplRestApiUrlHelper.businessRestUrl.substring(0, index + 6)
        } else {
            url = WplRestApiUrlHelper.oAuthRestUrl
        }
        val service = OkHttpUtil.getApiWithToken(url, IECNetAuthApi::class.java) ?: return null
        val params = JsonObject()
        params.addProperty("client_id", appKey)
        params.addProperty("scopes", scopes)
        // Repeats the emptiness test from above, so the Soa endpoint is always paired with the URL
        // derived from businessRestUrl, and getUserAuthCode with oAuthRestUrl.
        return if (WplRestApiUrlHelper.oAuthRestUrl.isEmpty()) {
            service.getUserAuthCodeSoa(params.toString())
        } else {
            service.getUserAuthCode(params.toString())
        }
    }
}
