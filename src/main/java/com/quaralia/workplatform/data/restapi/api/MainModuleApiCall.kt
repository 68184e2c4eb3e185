/*
 * Builds the portal-info request against platformRestUrl and returns its Observable, or null when
 * OkHttpUtil supplies no service.
 */
package com.quaralia.workplatform.data.restapi.api

import android.text.TextUtils
import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.workplatform.helper.WplRestApiUrlHelper
import com.google.gson.JsonObject
import io.reactivex.Observable

object MainModuleApiCall {
    /**
     * 获取门户信息，portalGuid为空时不传
     */
    fun getPortalInfo(portalGuid: String, tabGuid: String): Observable<BaseData<JsonObject>>? {
        val service = OkHttpUtil.getApiWithToken(WplRestApiUrlHelper.platformRestUrl, IMainModuleApi::class.java) ?: return null
        val params = JsonObject()
        // TextUtils.isEmpty drops an empty portalGuid, so ("", "t1") sends {"tabguid":"t1"};
        // tabGuid is always added, even when empty.
        if (!TextUtils.isEmpty(portalGuid)) {
            params.addProperty("portalguid", portalGuid)
        }
        params.addProperty("tabguid", tabGuid)
        return service.getPortalInfo(params.toString())
    }
}
