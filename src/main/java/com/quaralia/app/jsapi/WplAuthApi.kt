/*
 * Overrides AuthApi.getUserAuthCode with the same login check and request as EjsApiExpander. When
 * logged in, it requests an auth code for the appkey in param and hands the resulting map or error
 * message to callback; otherwise it fails with 未登录.
 */
package com.quaralia.app.jsapi

import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.ejs.api.AuthApi
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.IEJSFragment
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import org.json.JSONObject

open class WplAuthApi : AuthApi() {
    override fun getUserAuthCode(
        webLoader: IEJSFragment,
        wv: EJSWebView?,
        param: JSONObject,
        callback: Callback
    ) {
        if (EpointServiceLoader.get(ICommonInfoProvider::class.java).isLogin) {
            // optString does not throw when appkey is missing, so the request still runs; a null
            // call result fails the callback with 获取失败.
            SystemApiCall.getUserAuthCode(param.optString("appkey"))
                ?.compose(Transformer.switchSchedulers())
                ?.subscribe(object : DataObserver<Map<String, Any>>() {
                    // Only the message s reaches the page; the code i and jsonObject are dropped.
                    override fun onError(i: Int, s: String, jsonObject: JsonObject) {
                        callback.applyFail(s)
                    }

                    override fun onSuccess(map: Map<String, Any>) {
                        callback.applySuccess(map)
                    }
                }) ?: callback.applyFail("获取失败")
        } else {
            callback.applyFail("未登录")
        }
    }
}
