/*
 * Requests the privacy agreement version from IPrivacyApi at the platform REST URL with an empty
 * JSON object as the body, returning null when no token-bearing API is obtained.
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.workplatform.helper.WplRestApiUrlHelper
import com.google.gson.JsonObject
import io.reactivex.Observable

object PrivacyApiCall {

    /**
     * 获取隐私协议版本
     */
    fun getAgreementVersion(): Observable<BaseData<JsonObject>>? {
        val api = OkHttpUtil.getApiWithToken(
            WplRestApiUrlHelper.platformRestUrl, IPrivacyApi::class.java
        ) ?: return null
        val params = JsonObject()
        return api.getAgreementVersion(params.toString())
    }
}
