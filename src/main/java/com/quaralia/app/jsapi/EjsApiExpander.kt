/*
 * Adds a method to the JS bridge at runtime. doExpander looks up getUserAuthCode on this object by
 * reflection and passes it to expand. expand puts it into JSBridge.exposedMethods under the auth
 * module, then records its permission settings through EjsApiRegister.configApi. The exposed
 * method checks login, requests an auth code for the page's appkey and reports the result through
 * the bridge callback.
 */
package com.quaralia.app.jsapi

import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.jsbridge.JSBridge
import com.quaralia.ejs.view.IEJSFragment
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import java.lang.reflect.Method
import org.json.JSONObject

@Deprecated(message = "方法过时，失效")
object EjsApiExpander {


    /**
     * 扩展expander的注册方式
     */
    @JvmStatic
    @JvmOverloads
    fun expand(
        moduleName: String,
        method: Method,
        apiEnableConfig: EjsApiRegister.ApiEnableConfig = EjsApiRegister.ApiEnableConfig()
    ) {
        // Reuses the module's method map if one exists, otherwise starts a new one; a method with
        // the same name replaces the earlier entry.
        JSBridge.exposedMethods[moduleName].let {
            val methodMap = it ?: hashMapOf<String, Method>()
            methodMap[method.name] = method
            JSBridge.exposedMethods[moduleName] = methodMap
        }

        // 立个规矩 新写的API 都是需要权限的
        EjsApiRegister.configApi(moduleName, apiEnableConfig)
    }

    @JvmStatic
    fun doExpander() {
        try {
            val getUserAuthCode = EjsApiExpander::class.java
                .getDeclaredMethod(
                    "getUserAuthCode",
                    IEJSFragment::class.java,
                    EJSWebView::class.java,
                    JSONObject::class.java,
                    Callback::class.java
                )
            // Uses the default ApiEnableConfig, for which configApi adds nothing to any list, so
            // the method does not join the public list.
            expand("auth", getUserAuthCode)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
    }

    // 动态添加的接口
    @JvmStatic
    fun getUserAuthCode(
        webLoader: IEJSFragment, wv: EJSWebView?,
        param: JSONObject,
        callback: Callback
    ) {
        if (EpointServiceLoader.get(ICommonInfoProvider::class.java).isLogin) {
            // Results are delivered after Transformer.switchSchedulers; if the call returns null,
            // the elvis branch fails the callback with 获取失败 instead.
            SystemApiCall.getUserAuthCode(param.optString("appkey"))
                ?.compose(Transformer.switchSchedulers())
                ?.subscribe(object : DataObserver<Map<String, Any>>() {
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
