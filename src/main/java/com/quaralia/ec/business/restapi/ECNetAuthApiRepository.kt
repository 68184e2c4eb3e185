/*
 * Gets API clients through OkHttpUtil and sends each request as a JSON string. getSignature uses
 * the platform REST address, and getUserAuthCode uses the OAuth address from local config, where
 * the SOA flag picks the endpoint. Both return null instead of an Observable when no API instance
 * is produced.
 */
package com.quaralia.ec.business.restapi

import android.text.TextUtils
import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import io.reactivex.Observable

object ECNetAuthApiRepository {
    /**
     * Adds a slash only when the configured value lacks one, then appends "rest/": "base" and
     * "base/" both give "base/rest/".
     */
    private fun getOAuthUrl(): String {
        val oAuthUrl: String = LocalKVUtil.getConfigValue("oauth-rest-url")
        return (if (!oAuthUrl.endsWith("/")) "$oAuthUrl/" else oAuthUrl) + "rest/"
    }

    fun getAuthBaseUrl(): String {
        //平台rest地址取自ICommonInfoProvider，非空时补全末尾的/
        val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)
        var restUrl: String? = commonInfoProvider?.getPlatformRestUrl()
        // Only a non-empty value gets a slash. A missing provider or null URL falls through to the
        // empty string returned below.
        if (!restUrl.isNullOrEmpty() && !restUrl.endsWith("/")) {
            restUrl = "$restUrl/"
        }
        return restUrl ?: ""
    }

    /**
     * 是否使用soa接口，由Config配置决定
     */
    fun enableUseNewSoaInterface(): Boolean {
        val version = LocalKVUtil.getConfigValue("mbframe-version-soa")
        // True only on an exact match with this literal. Any other or absent value selects the
        // older endpoint in getUserAuthCode.
        return TextUtils.equals(version, "951")
    }

    fun getSignature(
        appKey: String?, domain: String?,
    ): Observable<BaseData<JsonObject>>? {

        val mApi: IECNetAuthApi? = OkHttpUtil.getApiWithToken(getAuthBaseUrl(), IECNetAuthApi::class.java)
        if (null == mApi) {
            return null
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("appkey", appKey)
        jsonObject.addProperty("domain", domain)
        return mApi.getSignature(jsonObject.toString())
    }

    fun getUserAuthCode(appKey: String?): Observable<BaseData<JsonObject>>? {
        val mApi: IECNetAuthApi? = OkHttpUtil.getApiWithToken(getOAuthUrl(), IECNetAuthApi::class.java)
        if (null == mApi) {
            return null
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("client_id", appKey)
        // The client_id payload is the same for both branches; only the endpoint path differs.
        return if (enableUseNewSoaInterface()) {
            mApi.getUserAuthCodeSoa(jsonObject.toString())
        } else {
            mApi.getUserAuthCode(jsonObject.toString())
        }
    }
}
