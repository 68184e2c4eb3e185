/*
 * Handles a web page's navigateTo call. It needs a non-empty appId. An EJSFragment loader gets its
 * extraData JSON object flattened into a query-style string, and the applet is then opened through
 * WplOpenUtil. Any other loader falls back to the parent MiniH5Api.
 */
package com.quaralia.app.jsapi

import android.text.TextUtils
import com.quaralia.ejs.api.MiniH5Api
import com.quaralia.ejs.jsbridge.Callback
import com.quaralia.ejs.view.EJSFragment
import com.quaralia.ejs.view.IEJSFragment
import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.JsonParser
import org.json.JSONObject

class WplMiniH5Api : MiniH5Api() {

    override fun navigateTo(webLoader: IEJSFragment, wv: EJSWebView?, param: JSONObject, callback: Callback) {
        val appId = param.optString("appId")
        if (TextUtils.isEmpty(appId)) {
            callback.applyFail("缺少appId")
            return
        }
        //业务导航支持传递参数，跳转地址是path
        val url = param.optString("path")
        if (webLoader is EJSFragment) {
            var extraData = param.optString("extraData")
            if (!TextUtils.isEmpty(extraData)) {
                // 将 extraData 的 JSON 键值对拼接为 key=value&key=value 形式
                val stringBuilder = StringBuilder()
                try {
                    val jsonObject = JsonParser.parseString(extraData).asJsonObject
                    jsonObject.keySet().forEach {
                        stringBuilder.append("&")
                        stringBuilder.append(it)
                        stringBuilder.append("=")
                        // Values are appended as they are; a nested object, array or null value
                        // makes asString throw, which ends in the format failure below.
                        stringBuilder.append(jsonObject[it].asString)
                    }
                } catch (e: Exception) {
                    callback.applyFail("extraData格式错误")
                    return
                }
                // Each key adds a leading '&', so {"a":"1","b":"2"} becomes "&a=1&b=2" and is
                // trimmed to "a=1&b=2"; an empty object yields an empty string.
                extraData = stringBuilder.toString().trimStart('&')
            }
            WplOpenUtil.openAppletWithAppId(webLoader, appId, url, extraData, false)
            callback.applySuccess()
        } else {
            super.navigateTo(webLoader, wv, param, callback)
        }
    }
}
